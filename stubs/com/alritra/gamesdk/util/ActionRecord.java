package com.alritra.gamesdk.util;

/** Part of the game SDK replacement (stubs/). Its call to the SDK's server stands as one log line. */
public class ActionRecord {
    public static void cancelOrder(String orderId, String chargeType, String msg, int status) {
        SDKLog.i("cancelOrder " + orderId + " chargeType=" + chargeType + " msg=" + msg + " status=" + status);
    }
}
