package com.alritra.gamesdk.login;

import com.alritra.gamesdk.api.SDKCallBacks;

/** Part of the game SDK replacement (stubs/). */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void loginFailed(int code, String msg) {
        SDKCallBacks.getIns().loginCallback(code, msg);
    }
}
