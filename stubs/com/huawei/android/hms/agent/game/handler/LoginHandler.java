package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

/** Part of the HMS agent stand-in: the answer to HMSAgent.Game.login, and later account changes. */
public interface LoginHandler {
    void onResult(int retCode, GameUserData userData);

    void onChange();
}
