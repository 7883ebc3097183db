/*
 * Typed server reply whose data holds a single TUser object.
 */
package com.vellalia.tiu.model;

/**
 * 用户数据类
 */
public class UserResponse extends Response{

    private TUser data;

    public TUser getData() {
        return this.data;
    }

    public void setData(TUser data) {
        this.data = data;
    }

}
