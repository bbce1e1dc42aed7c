/*
 * Holds one market's id, name, time, date, active status and winning number as Strings, plus a
 * duration that Gson parses as a long. The class has getters and no setters.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class StarLineMarketModel {
    @SerializedName("market_id")
    String market_id;
    @SerializedName("market_name")
    String market_name;
    /**
     * A missing "Duration" key leaves this primitive at 0, while the String fields stay null.
     */
    @SerializedName("Duration")
    long Duration;
    @SerializedName("active_status")
    String active_status;
    @SerializedName("market_time")
    String market_time;
    @SerializedName("winningNumberStarLine")
    String winningNumberStarLine;
    @SerializedName("market_date")
    String market_date;

    public String getMarket_time() {
        return market_time;
    }

    public String getMarket_date() {
        return market_date;
    }

    public String getWinningNumberStarLine() {
        return winningNumberStarLine;
    }

    public String getActive_status() {
        return active_status;
    }

    public long getDuration() {
        return Duration;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getMarket_id() {
        return market_id;
    }
}
