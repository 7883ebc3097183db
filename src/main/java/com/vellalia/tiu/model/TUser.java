/*
 * Read-only user record; vi is a string, so membership levels compare as text such as "10", not as
 * numbers.
 */
package com.vellalia.tiu.model;

/**
 * 登录返回的用户：id、用户名、邮箱和会员等级 vi。
 */
public class TUser {
    private String id;
    private String username;
    private String email;
    private String vi;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getVi() {
        return vi;
    }
}
