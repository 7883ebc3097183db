/*
 * Read-only notice text; null unless filled from JSON.
 */
package com.vellalia.tiu.model;

/**
 * 通知通告的文字。
 */
public class Ts {
    private String ts;

    public String getTs() {
        return ts;
    }
}
