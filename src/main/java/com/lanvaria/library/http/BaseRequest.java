/*
 * Wraps the app's HttpRequest and forwards the data class, header and parameter filling, and URL
 * building to it unchanged. Subclasses only add what the body carries.
 */
package com.lanvaria.library.http;

import java.util.Map;

/**
 * A request that hands its parameters and URL on to the app's {@link HttpRequest}.
 */
public abstract class BaseRequest<T> implements HttpRequest<T> {
    /**
     * Set once in the constructor; every method here delegates to it.
     */
    protected final HttpRequest<T> mRequest;

    protected BaseRequest(HttpRequest<T> request) {
        mRequest = request;
    }

    @Override
    public Class<T> getDataClass() {
        return mRequest.getDataClass();
    }

    @Override
    public void fillParams(Map<String, String> headers, Map<String, Object> sortedParams) {
        mRequest.fillParams(headers, sortedParams);
    }

    @Override
    public String buildUrl(Map<String, Object> sortedParams, DataModel.HttpMethod method) {
        return mRequest.buildUrl(sortedParams, method);
    }
}
