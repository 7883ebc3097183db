/*
 * Lazily created single instance that keeps the private preferences file "com.tizs.user" and
 * exposes typed get/set pairs for the keys logined, id, username, email and vi. Every setter
 * commits synchronously, and every getter falls back to false or "" when the key is missing.
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigUtil {
    /**
     * Set on the first getConfigUtil call and then reused for the life of the process.
     */
    private static ConfigUtil configUtil;
    private SharedPreferences userConfig;


    private ConfigUtil(Context con) {
        this.init(con);
    }

    /**
     * Only the Context passed on the first call is used to open the file; Context arguments on
     * later calls are ignored.
     */
    public static ConfigUtil getConfigUtil(Context con) {
        if (null == configUtil) {
            configUtil = new ConfigUtil(con);
        }
        return configUtil;
    }

    /**
     * 初始化用户配置
     *
     * @param con
     */
    private void init(Context con) {
        userConfig = con.getSharedPreferences("com.tizs.user", Context.MODE_PRIVATE);
    }

    /**
     * 获取是否已登录布尔值
     * @return
     */
    public Boolean getLogined(){
        // The stored primitive is boxed on return, so the result is never null.
        return userConfig.getBoolean("logined",false);
    }

    /**
     * 设置是否已登录的布尔值
     * @param logined
     */
    public void setLogined(Boolean logined){
        // The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
        userConfig.edit().putBoolean("logined",logined).commit();
    }

    /**
     * 获取用户id
     * @return
     */
    public String getid(){
        // Returns "" when no id has been saved.
        return userConfig.getString("id","");
    }

    /**
     * 设置用户id
     * @param id
     */
    public void setid(String id){
        userConfig.edit().putString("id",id).commit();
    }

    public String getusername(){
        return userConfig.getString("username","");
    }
    public void setusername(String username){
        userConfig.edit().putString("username",username).commit();
    }

    public String getEmail(){
        return userConfig.getString("email","");
    }

    public void setEmail(String email){
        userConfig.edit().putString("email",email).commit();
    }

    public String getvi(){
        return userConfig.getString("vi","");
    }

    public void setvi(String vi){
        // The "vi" key here lives in "com.tizs.user", separate from the "vi" key ViUtil keeps in
        // another file.
        userConfig.edit().putString("vi",vi).commit();
    }
}
