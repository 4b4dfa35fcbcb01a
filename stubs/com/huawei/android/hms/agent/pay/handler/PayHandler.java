package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

/** Part of the HMS agent stand-in: the answer to HMSAgent.Pay.pay. */
public interface PayHandler {
    void onResult(int retCode, PayResultInfo payInfo);
}
