package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.OrderInfo;

/** Part of the game SDK replacement (stubs/). */
public class PayEventData {
    public static class PayData {
        public OrderInfo orderInfo;
    }
}
