/*
 * Typed server reply carrying a list of Tf records in data, beside Response's fields.
 */
package com.vellalia.tiu.model;

import java.util.List;

public class TfResponse extends Response {

    private List<Tf> data;

    public List<Tf> getData() {
        return this.data;
    }

    public void setData(List<Tf> data) {
        this.data = data;
    }

}
