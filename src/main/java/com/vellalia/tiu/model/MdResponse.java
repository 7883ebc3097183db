/*
 * Typed server reply carrying a list of Md items in data, beside Response's own fields.
 */
package com.vellalia.tiu.model;

import java.util.List;

public class MdResponse extends Response{
    private List<Md> data;
    public List<Md> getData() {
        return data;
    }
    public void setData(List<Md> data) {
        this.data = data;
    }
}
