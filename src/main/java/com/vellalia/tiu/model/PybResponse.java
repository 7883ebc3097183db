/*
 * Typed server reply whose payload is a list of Pyb items, layered on the fields of Response.
 */
package com.vellalia.tiu.model;

import java.util.List;

/**
 * 数据类
 */
public class PybResponse  extends Response {

    private List<Pyb> data;

    public List<Pyb> getData() {
        return this.data;
    }

    public void setData(List<Pyb> data) {
        this.data = data;
    }

}
