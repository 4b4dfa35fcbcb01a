package com.alritra.gamesdk.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Part of the game SDK replacement (stubs/). It keeps the login listeners, and each login result reaches all of them. */
public class SDKCallBacks {
    private static final SDKCallBacks INS = new SDKCallBacks();
    private final List<SDKCallBack.Login> loginListeners = new CopyOnWriteArrayList<>();

    public static SDKCallBacks getIns() {
        return INS;
    }

    public void addLoginListener(SDKCallBack.Login listener) {
        loginListeners.add(listener);
    }

    public void loginCallback(int code, String msg) {
        for (SDKCallBack.Login listener : loginListeners) {
            listener.callback(code, msg);
        }
    }
}
