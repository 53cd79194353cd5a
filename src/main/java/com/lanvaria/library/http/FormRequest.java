package com.lanvaria.library.http;

/**
 * A request whose parameters go form-encoded in the body (POST).
 */
public class FormRequest<T> extends BaseRequest<T> {
    public FormRequest(HttpRequest<T> request) {
        super(request);
    }
}
