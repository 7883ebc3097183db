/*
 * Lazily created single instance over the private preferences file "com.tizs.tiu", storing the
 * boolean Lo and the string vi with synchronous commits. Its vi is stored apart from ConfigUtil's
 * vi, so the two never share a value.
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.content.SharedPreferences;

public class ViUtil {
    private static ViUtil co;
    private SharedPreferences userConfig;



    private ViUtil(Context con) {
        this.init(con);
    }

    /**
     * Creates the instance on the first call with that Context's preferences and ignores the
     * Context on every later call.
     */
    public static ViUtil getConfigUtil(Context con) {
        if (null == co) {
            co = new ViUtil(con);
        }
        return co;
    }


    private void init(Context con) {
        userConfig = con.getSharedPreferences("com.tizs.tiu", Context.MODE_PRIVATE);
    }


    public Boolean getLo(){
        return userConfig.getBoolean("Lo",false);
    }


    public void setLo(Boolean Lo){
        // Passing null throws a NullPointerException when the Boolean is unboxed.
        userConfig.edit().putBoolean("Lo",Lo).commit();
    }


    public String getvi(){
        return userConfig.getString("vi","");
    }

    public void setvi(String vi){
        userConfig.edit().putString("vi",vi).commit();
    }

}
