/*
 * Read-only details record for a calculator page; every field is a string that stays null unless
 * filled from JSON, so each getter may return null.
 */
package com.vellalia.tiu.model;

/**
 * 计算页的详情：教程网址 lj、动图 gif 和四张图解 pica..picd。
 */
public class Td {
    private String lj;
    private String gif;
    private String pica;
    private String picb;
    private String picc;
    private String picd;

    public String getLj() {
        return lj;
    }

    public String getGif() {
        return gif;
    }

    public String getPica() {
        return pica;
    }

    public String getPicb() {
        return picb;
    }

    public String getPicc() {
        return picc;
    }

    public String getPicd() {
        return picd;
    }
}
