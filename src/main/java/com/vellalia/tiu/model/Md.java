/*
 * Read-only helper entry whose fields stay null unless filled from JSON; vip is a string, so
 * checks on it must compare strings.
 */
package com.vellalia.tiu.model;

/**
 * 施工助手的一项：标题、图片、答案网址 wy，vip 为 "1" 时只对会员开放。
 */
public class Md {
    private String title;
    private String pic;
    private String wy;
    private String vip;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getWy() {
        return wy;
    }

    public String getVip() {
        return vip;
    }
}
