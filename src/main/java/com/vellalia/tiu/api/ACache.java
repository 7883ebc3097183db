/*
 * Caches strings in files under the app's cache directory, with one file per key named after the
 * key's hashCode. put writes the expiry time in milliseconds, a newline and then the value.
 * getAsString reads the first line back and returns the rest only while that time has not passed.
 */
package com.vellalia.tiu.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存：每个键一个文件（在应用缓存目录的 ACache 下），第一行是过期时间（毫秒），其后是内容。
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // mkdirs returns false when the directory already exists, and that case needs no handling
        // here.
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存 value，saveTime 秒后过期。
     */
    public void put(String key, String value, int saveTime) {
        // The 1000L literal makes the multiplication long, so large saveTime values cannot
        // overflow int; 3600 seconds adds 3,600,000 ms.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        try {
            Files.write(file(key).toPath(), (expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write deletes the file, so a later read finds no entry rather than an older
            // value.
            file(key).delete();
        }
    }

    /**
     * 没有或已过期时返回 null（过期的顺便删除）。
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // A file with no newline gives split -1, the substring call throws, and the catch
            // returns null; a first line that is not a number ends the same way.
            int split = text.indexOf('\n');
            if (System.currentTimeMillis() > Long.parseLong(text.substring(0, split))) {
                file.delete();
                return null;
            }
            return text.substring(split + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
