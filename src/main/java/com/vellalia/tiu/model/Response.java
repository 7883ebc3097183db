package com.vellalia.tiu.model;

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
}
