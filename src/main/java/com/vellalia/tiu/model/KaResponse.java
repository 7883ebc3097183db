/*
 * Typed server reply whose payload is a list of Ka items, layered on the fields Response provides.
 */
package com.vellalia.tiu.model;

import java.util.List;

/**
 * 服务器端返回的数据
 */
public class KaResponse extends Response {

    private List<Ka> data;

    public List<Ka> getData() {
        return this.data;
    }

    public void setData(List<Ka> data) {
        this.data = data;
    }

}
