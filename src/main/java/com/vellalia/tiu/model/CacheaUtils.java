/*
 * Same static read, write and remove helpers as CacheUtils, but backed by a separate private
 * preferences file named "3D", so the same key in both classes holds two independent values. There
 * is no bulk clear. Writes go through commit() synchronously, and absent keys read as false or "".
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheaUtils {

    /**
     * 获取boolean
     * @param context
     * @param key
     * @return
     */
    public static boolean getBoolean(Context context, String key){
        // A missing key and a stored false both return false.
        SharedPreferences sp = context.getSharedPreferences("3D", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * 写入boolean
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean(Context context,String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences("3D", Context.MODE_PRIVATE);
        // Synchronous write; the boolean result of commit() is discarded.
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 写入String
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context,String key, String value){
        SharedPreferences sp = context.getSharedPreferences("3D", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 获取String
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences("3D", Context.MODE_PRIVATE);
        // Returns "" when the key is absent.
        return sp.getString(key,"");
    }

    //指定删除
    public static void clear(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("3D", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();//获取编辑器
        // A no-op when the key is not present.
        edit.remove(key);
        edit.commit();//提交修改
    }
}
