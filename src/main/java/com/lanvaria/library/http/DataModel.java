package com.lanvaria.library.http;

/**
 * A server reply: {@code {"code": "0", "message": "...", "data": {...}}}; {@link #data} is parsed
 * into the request's data class.
 */
public class DataModel<T> {
    public enum HttpMethod {
        GET, POST
    }

    public String code;
    public String message;
    public T data;

    public DataModel() {
    }

    public DataModel(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataModel{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
