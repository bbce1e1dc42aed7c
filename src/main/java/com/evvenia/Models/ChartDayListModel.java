/*
 * Holds one dated entry of three panel strings read from JSON; DataResponse receives these as a
 * list of lists, grouped into rows.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class ChartDayListModel {
    @SerializedName("panelfirst")
    String panelfirst;

    @SerializedName("panelsecond")
    String panelsecond;

    @SerializedName("panelthird")
    String panelthird;

    /**
     * The key is the capitalised "Date"; Gson matches keys case-sensitively, so a lowercase key
     * would not fill this field.
     */
    @SerializedName("Date")
    String Date;

    public String getPanelfirst() {
        return panelfirst;
    }

    public String getPanelsecond() {
        return panelsecond;
    }

    public String getPanelthird() {
        return panelthird;
    }

    public String getDate() {
        return Date;
    }
}
