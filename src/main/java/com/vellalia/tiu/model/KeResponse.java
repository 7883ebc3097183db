/*
 * Typed server reply whose payload is a list of Ke items, layered on the fields of Response.
 */
package com.vellalia.tiu.model;

import java.util.List;

/**
 * 数据类
 */
public class KeResponse extends Response {
    private List<Ke> data;
    public List<Ke> getData() {
        return data;
    }

    public void setData(List<Ke> data) {
        this.data = data;
    }
}
