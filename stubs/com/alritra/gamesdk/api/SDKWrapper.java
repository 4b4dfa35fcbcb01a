package com.alritra.gamesdk.api;

/** Part of the game SDK replacement (stubs/). It holds the uid of the signed-in account, empty before. */
public class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private String uid = "";

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
