/*
 * Read-only comment entry; username and pjs stay null unless filled from JSON.
 */
package com.vellalia.tiu.model;

/**
 * 一条评价：评价人和评价内容。
 */
public class Pj {
    private String username;
    private String pjs;

    public String getUsername() {
        return username;
    }

    public String getPjs() {
        return pjs;
    }
}
