package com.lanvaria.library.http;

/**
 * Builds the request that HttpManager sends: a data request for GET, a form request for POST.
 */
public interface RequestBuilder<T> {
    DataRequest<T> buildDataRequest();

    FormRequest<T> buildFormRequest();
}
