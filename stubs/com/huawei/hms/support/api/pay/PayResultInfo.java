package com.huawei.hms.support.api.pay;

/** Part of the HMS agent stand-in: a payment result, signed over its other fields. */
public class PayResultInfo {
    public String returnCode, amount, requestId, sign;
}
