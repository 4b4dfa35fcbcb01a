package com.alritra.gamesdk.android;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;

/**
 * Part of the game SDK replacement (stubs/). The account server is a game's server, so the sns id itself
 * becomes the uid.
 */
public class SDKSnsLogin {
    private static final SDKSnsLogin INS = new SDKSnsLogin();

    public static SDKSnsLogin getIns() {
        return INS;
    }

    public void snsLogin(String snsId) {
        SDKWrapper.getInstance().setUid(snsId);
        SDKCallBacks.getIns().loginCallback(1, "登录成功");
    }
}
