package com.alritra.gamesdk.util;

import android.util.Log;

/** Part of the game SDK replacement (stubs/). */
public class SDKLog {
    public static final String TAG = "SDKLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
