/*
 * Holds one cell of a chart row: a digit string and its result column, both read from capitalised
 * JSON keys.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class DelhiChartDayListModel {

    @SerializedName("Digit")
    String Digit;


    @SerializedName("ResultColumn")
    String ResultColumn;

    public String getResultColumn() {
        return ResultColumn;
    }

    public String getDigit() {
        return Digit;
    }
}
