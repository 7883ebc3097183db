/*
 * Typed server reply whose data is a single Vsa object.
 */
package com.vellalia.tiu.model;

public class VsaResponse extends Response {
    private Vsa data;
    public Vsa getData() {
        return data;
    }

    public void setData(Vsa data) {
        this.data = data;
    }
}
