package com.zenveren.bean;

import com.google.gson.Gson;

/**
 * Reply envelope of the server: {"code", "status", "message", "data"}.
 */
public class OpenResponse<T> {
    private int code;
    private int status;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Reads data (an untyped Gson tree when this was parsed without its type) as the given class.
     */
    public <X> X parseBean(Class<X> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), clazz);
    }
}
