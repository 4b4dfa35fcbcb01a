package com.alritra.gamesdk.event.data;

/** Part of the game SDK replacement (stubs/). */
public class LoginEventData {
    public static class Login {
    }
}
