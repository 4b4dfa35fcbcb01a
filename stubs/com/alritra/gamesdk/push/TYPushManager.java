package com.alritra.gamesdk.push;

import android.content.Context;

import com.alritra.gamesdk.util.SDKLog;

/**
 * Part of the game SDK replacement (stubs/). The report to the SDK's push server stands as one log line;
 * the push token and its channel are kept in the app's SharedPreferences.
 */
public class TYPushManager {
    public static final String PREFS = "ty_push";
    private static final TYPushManager INSTANCE = new TYPushManager();

    public static TYPushManager getInstance() {
        return INSTANCE;
    }

    public void feedback(String pushId, String status) {
        SDKLog.i("push feedback " + pushId + " status=" + status);
    }

    public void savePushToken(Context context, String token, String channel, String extra) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("channel", channel).apply();
    }
}
