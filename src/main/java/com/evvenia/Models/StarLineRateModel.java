/*
 * Pairs a game name with its rate, both read by Gson as Strings from the "gameName" and "gameRate"
 * keys.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class StarLineRateModel {
    @SerializedName("gameName")
    String GameName;
    @SerializedName("gameRate")
    String GameRate;

    public String getGameName() {
        return GameName;
    }

    public String getGameRate() {
        return GameRate;
    }
}
