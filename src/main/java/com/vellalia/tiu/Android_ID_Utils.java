/*
 * Three independent emulator tests over Build fields and device files, each returning true on its
 * first hit; CalculatorActivity ORs all three with a library check before letting a screen with a
 * details URL run.
 */
package com.vellalia.tiu;

import android.os.Build;

import java.io.File;

/**
 * 模拟器识别：只看 Build 的值和模拟器特有的设备文件，不读运行机器的 CPU。
 */
public class Android_ID_Utils {
    private static final String[] PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};

    /**
     * 型号、厂商、品牌等带有模拟器特征时为 true。
     */
    public static boolean isFeatures() {
        // Only the vbox test on FINGERPRINT ignores case; the other matches are case-sensitive, so
        // a MODEL containing "emulator" in lower case does not match the Emulator test.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 产品、主板、硬件是模拟器镜像的名字时为 true。
     */
    public static boolean checkIsNotRealPhone() {
        String product = Build.PRODUCT.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        // All three fields are lowercased first; hardware must equal goldfish or ranchu exactly,
        // while the other names match anywhere in the string.
        return product.startsWith("sdk") || product.contains("emulator") || product.contains("vbox")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox")
                || Build.BOARD.toLowerCase().contains("goldfish");
    }

    /**
     * 设备上有 qemu 的管道文件时为 true。
     */
    public static boolean checkPipes() {
        for (String pipe : PIPES) {
            if (new File(pipe).exists()) {
                return true;
            }
        }
        return false;
    }
}
