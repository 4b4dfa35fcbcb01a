package com.alritra.gamesdk.notify.model;

import java.io.Serializable;

/** Part of the game SDK replacement (stubs/). */
public class PushMessage implements Serializable {
    public String typushid, packageName, alert, content;
}
