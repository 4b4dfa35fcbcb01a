package com.alritra.gamesdk.api;

/** Part of the game SDK replacement (stubs/). */
public interface SDKCallBack {
    interface Login {
        void callback(int code, String msg);
    }
}
