/*
 * Describes one market read from JSON: id, name, open and close times, active status, today's open
 * number, a duration, a type and a delhiNumber string.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class MarketListModel {

    @SerializedName("marketId")
    String marketId;

    @SerializedName("marketName")
    String marketName;

    @SerializedName("marketOpenTime")
    String marketOpenTime;

    @SerializedName("marketCloseTime")
    String marketCloseTime;

    /**
     * Active status is a string, not a boolean, so callers must compare its text.
     */
    @SerializedName("marketActiveStatus")
    String marketActiveStatus;

    @SerializedName("marketTodayOpenNumber")
    String marketTodayOpenNumber;

    /**
     * This is the only numeric field. A missing Duration key leaves it at 0, and nothing here sets
     * its unit.
     */
    @SerializedName("Duration")
    long Duration;


    /**
     * market_type is a free string, so code that chooses behaviour by type must match the server's
     * exact values.
     */
    @SerializedName("market_type")
    String market_type;


    @SerializedName("delhiNumber")
    String delhiNumber;

    public String getMarketId() {
        return marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMarketOpenTime() {
        return marketOpenTime;
    }

    public String getMarketCloseTime() {
        return marketCloseTime;
    }

    public String getMarketActiveStatus() {
        return marketActiveStatus;
    }

    public String getMarketTodayOpenNumber() {
        return marketTodayOpenNumber;
    }

    public long getDuration() {
        return Duration;
    }

    public String getMarket_type() {
        return market_type;
    }

    public String getDelhiNumber() {
        return delhiNumber;
    }
}
