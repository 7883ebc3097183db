/*
 * Serializable value holder for one record with an id and the text fields tuli and pc, filled
 * through setters. It is carried in lists by TfResponse.
 */
package com.vellalia.tiu.model;

import java.io.Serializable;

public class Tf implements Serializable {
    /**
     * Boxed Integer, so an id that was never set stays null.
     */
    private Integer id;
    private String tuli;
    private String pc;

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTuli() {
        return this.tuli;
    }

    public void setTuli(String tuli) {
        this.tuli = tuli;
    }

    public String getPc() { return this.pc; }

    public void setPc(String pc) { this.pc = pc; }
}
