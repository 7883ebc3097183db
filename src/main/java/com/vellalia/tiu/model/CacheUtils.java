/*
 * Static helpers over one private SharedPreferences file named "tizs", shared by every caller of
 * this class. Each call fetches the file again from the given Context, and each write uses
 * commit(), which writes synchronously on the calling thread and whose success flag is ignored.
 * Missing keys read back as false or an empty string, so an unset key cannot be told apart from
 * one that holds those values.
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {

    /**
     * 获取boolean
     * @param context
     * @param key
     * @return
     */
    public static boolean getBoolean(Context context, String key){
        // Returns false both when the key holds false and when it was never written.
        SharedPreferences sp = context.getSharedPreferences("tizs", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * 写入boolean
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean(Context context,String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences("tizs", Context.MODE_PRIVATE);
        // commit() blocks until the change is persisted, so calling this on the UI thread stalls
        // it for the disk write.
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 写入String
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context,String key, String value){
        SharedPreferences sp = context.getSharedPreferences("tizs", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 获取String
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences("tizs", Context.MODE_PRIVATE);
        // An absent key yields "" rather than null.
        return sp.getString(key,"");
    }

    //指定删除
    public static void clear(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("tizs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();//获取编辑器
        // Removing a key that does not exist leaves the file unchanged.
        edit.remove(key);
        edit.commit();//提交修改
    }
    /**
     * 删除所有保存的数据
     * @param context
     */
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tizs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();//获取编辑器
        // Wipes every key in "tizs", including values stored through the other helpers here.
        edit.clear();
        edit.commit();//提交修改
    }
}
