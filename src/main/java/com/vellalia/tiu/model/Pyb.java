/*
 * Read-only work entry; pic holds several picture addresses, and time is kept as a string, so
 * showing it as a date means parsing it first.
 */
package com.vellalia.tiu.model;

import java.util.List;

/**
 * 学员作品：标题、图片网址列表、发布时间（秒）和发布人。
 */
public class Pyb {
    private String title;
    private List<String> pic;
    private String time;
    private String username;

    public String getTitle() {
        return title;
    }

    public List<String> getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }
}
