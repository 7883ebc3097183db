/*
 * Read-only video record whose title and url stay null unless filled from JSON.
 */
package com.vellalia.tiu.model;

/**
 * 一个视频：标题和播放地址。
 */
public class Vsa {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
