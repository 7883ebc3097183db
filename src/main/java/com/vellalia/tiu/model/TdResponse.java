/*
 * Typed server reply whose data is a single Td object rather than a list.
 */
package com.vellalia.tiu.model;

public class TdResponse extends Response {
    private Td data;

    public Td getData() {
        return data;
    }

    public void setData(Td data) {
        this.data = data;
    }
}
