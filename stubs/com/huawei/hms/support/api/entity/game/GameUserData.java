package com.huawei.hms.support.api.entity.game;

/** Part of the HMS agent stand-in: the signed-in player. */
public class GameUserData {
    private final String playerId;

    public GameUserData(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
