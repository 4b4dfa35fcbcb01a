package com.alritra.gamesdk.util;

import com.google.gson.Gson;

/** Part of the game SDK replacement (stubs/). */
public class Util {
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
