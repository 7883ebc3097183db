/*
 * Holds the code and message that replies share, and turns reply text into typed objects with
 * Gson.
 */
package com.vellalia.tiu.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 服务器返回的公共字段：code 为应答码（200 成功，300 没有更多，400 错误），message 为说明。
 */
public class Response {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 把接口的回答读成 type；空的或不是 JSON 的回答读成 null。
     */
    public static <T> T parse(String json, Class<T> type) {
        // JsonSyntaxException, which Gson throws for malformed text, is a JsonParseException, so
        // it lands in this catch and callers need only a null check.
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
