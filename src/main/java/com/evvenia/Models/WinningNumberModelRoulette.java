/*
 * Holds one roulette winning number with its date and time, each read by Gson from JSON as a
 * String, with getters as the only access.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class WinningNumberModelRoulette {
    @SerializedName("winning_date")
    String winnningDate;
    @SerializedName("winning_time")
    String winningTime;
    @SerializedName("winning_number")
    String winningNumber;

    public String getWinnningDate() {
        return winnningDate;
    }

    public String getWinningTime() {
        return winningTime;
    }

    public String getWinningNumber() {
        return winningNumber;
    }
}
