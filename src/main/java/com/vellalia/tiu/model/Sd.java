/*
 * Read-only lesson-grid entry; id, title and pic stay null unless filled from JSON.
 */
package com.vellalia.tiu.model;

/**
 * 课程格子的一项：id、标题和图片网址。
 */
public class Sd {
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
