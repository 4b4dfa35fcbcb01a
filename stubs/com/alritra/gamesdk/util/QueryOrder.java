package com.alritra.gamesdk.util;

import com.alritra.gamesdk.event.data.PayEventData;

/** Part of the game SDK replacement (stubs/). Its call to the SDK's server stands as one log line. */
public class QueryOrder {
    public void queryOrderStatus(PayEventData.PayData payData) {
        SDKLog.i("queryOrderStatus " + payData.orderInfo.platformOrderId + " chargeType=" + payData.orderInfo.chargeType);
    }
}
