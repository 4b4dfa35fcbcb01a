package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for Getui's push SDK, which can't be had here. The receipt to Getui's server is
 * accepted when both the task and the message are named.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends nothing and ignores actionid, unlike Getui's SDK, which reports the receipt to its
     * server.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid);
    }
}
