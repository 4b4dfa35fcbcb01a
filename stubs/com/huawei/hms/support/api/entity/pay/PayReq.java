package com.huawei.hms.support.api.entity.pay;

/** Part of the HMS agent stand-in: a payment request, with the fields HuaWei sets. */
public class PayReq {
    public String productName, productDesc, merchantId, applicationID, amount, requestId, url;
    public String country, currency, urlVer, extReserved, sign, serviceCatalog, merchantName;
    public int sdkChannel;
}
