package com.huawei.android.hms.agent.common.handler;

/** Part of the HMS agent stand-in: the answer to HMSAgent.connect. */
public interface ConnectHandler {
    void onConnect(int rst);
}
