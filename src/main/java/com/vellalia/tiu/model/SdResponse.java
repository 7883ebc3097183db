/*
 * Typed server reply carrying a list of Sd items in data, beside Response's fields.
 */
package com.vellalia.tiu.model;

import java.util.List;

public class SdResponse extends Response {
    private List<Sd> data;
    public List<Sd> getData() {
        return data;
    }
    public void setData(List<Sd> data) {
        this.data = data;
    }
}
