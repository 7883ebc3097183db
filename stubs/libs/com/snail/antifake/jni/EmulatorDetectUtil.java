/*
 * Stand-in for com.snail.antifake.jni.EmulatorDetectUtil (antifake), which no registry here serves.
 * A device check: it answers from the Build values that emulator images carry (generic or sdk
 * fingerprints, goldfish or ranchu hardware), never from the machine the app runs on.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("/sdk") || fingerprint.contains(":sdk")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
