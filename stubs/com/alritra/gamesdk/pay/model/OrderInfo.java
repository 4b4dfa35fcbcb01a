package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/** Part of the game SDK replacement (stubs/). */
public class OrderInfo {
    public String buttonName, platformOrderId, chargeType;
    public JSONObject chargeData;
}
