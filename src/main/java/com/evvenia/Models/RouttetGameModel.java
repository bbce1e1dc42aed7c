/*
 * Holds one roulette game's open and close times and active status as Strings, plus a duration and
 * game id that Gson parses as long numbers.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class RouttetGameModel {
    @SerializedName("gameOpenTime")
    String gameOpenTime;
    @SerializedName("gameCloseTime")
    String gameCloseTime;
    @SerializedName("gameActiveStatus")
    String gameActiveStatus;
    /**
     * Because these are primitive longs, a missing "Duration" or "gameid" key reads as 0 rather
     * than null.
     */
    @SerializedName("Duration")
    long Duration;
    @SerializedName("gameid")
    long gameid;

    public String getGameOpenTime() {
        return gameOpenTime;
    }

    public String getGameCloseTime() {
        return gameCloseTime;
    }

    public String getGameActiveStatus() {
        return gameActiveStatus;
    }

    public long getDuration() {
        return Duration;
    }

    public long getGameid() {
        return gameid;
    }
}
