/*
 * Holds one game's name and rate amount, both as strings from JSON; the amount must be parsed
 * before any arithmetic.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class GameRateModel {
    @SerializedName("gameName")
    String gameName;

    @SerializedName("gameAmount")
    String gameAmount;

    public String getGameName() {
        return gameName;
    }

    public String getGameAmount() {
        return gameAmount;
    }
}
