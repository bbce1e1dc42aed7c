/*
 * Groups one titled chart row with its list of DelhiChartDayListModel cells, parsed from the
 * ResultRow key.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DelhiChartMainDayListModel {

    @SerializedName("title")
    String title;

    /**
     * Gson bypasses this constructor when parsing. Objects built here by code get only a title and
     * a null cell list.
     */
    public DelhiChartMainDayListModel(String title) {
        this.title = title;
    }

    @SerializedName("ResultRow")
    List<DelhiChartDayListModel> delhiChartDayListModels;

    public List<DelhiChartDayListModel> getDelhiChartDayListModels() {
        return delhiChartDayListModels;
    }

    public String getTitle() {
        return title;
    }

}
