/*
 * Typed server reply carrying a list of Pj items in data, beside Response's fields.
 */
package com.vellalia.tiu.model;

import java.util.List;

public class PjResponse extends Response {

    private List<Pj> data;

    public List<Pj> getData() {
        return this.data;
    }

    public void setData(List<Pj> data) {
        this.data = data;
    }


}
