package com.lanvaria.library.http;

/**
 * A request whose parameters go in the URL's query (GET).
 */
public class DataRequest<T> extends BaseRequest<T> {
    public DataRequest(HttpRequest<T> request) {
        super(request);
    }
}
