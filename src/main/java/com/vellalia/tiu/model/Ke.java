/*
 * Read-only video-list entry; no code here sets the fields, so they stay null unless filled from
 * JSON.
 */
package com.vellalia.tiu.model;

/**
 * 视频列表的一项：id、标题和图片网址。
 */
public class Ke {
    private String id;
    private String title;
    private String pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
