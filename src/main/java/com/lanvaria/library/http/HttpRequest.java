package com.lanvaria.library.http;

import java.util.Map;

/**
 * What the app tells HttpManager about one request: its headers and parameters, its URL for a
 * method, and the class its reply data is parsed into.
 */
public interface HttpRequest<T> {
    Class<T> getDataClass();

    void fillParams(Map<String, String> headers, Map<String, Object> sortedParams);

    /** The full URL; for POST the parameters may gain entries here (they are sent as the body). */
    String buildUrl(Map<String, Object> sortedParams, DataModel.HttpMethod method);
}
