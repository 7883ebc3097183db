/*
 * Typed server reply whose data is a single Ts object rather than a list.
 */
package com.vellalia.tiu.model;

public class TsResponse extends Response {

    private Ts data;

    public Ts getData() {
        return this.data;
    }

    public void setData(Ts data) {
        this.data = data;
    }


}
