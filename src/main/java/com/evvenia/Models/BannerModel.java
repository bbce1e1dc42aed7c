/*
 * Carries one banner entry: an offer id and an image string read from JSON, plus an int slider
 * value that code sets through the constructor.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class BannerModel {

    @SerializedName("offerid")
    private String offerid;

    @SerializedName("offerimages")
    private String offerimages;

    /**
     * Instances made here leave offerid and offerimages null, and Gson does not run this
     * constructor when parsing.
     */
    public BannerModel(int sliderimages) {
        this.sliderimages = sliderimages;
    }

    @SerializedName("sliderimages")
    private int sliderimages;

    public int getSliderimages() {
        return sliderimages;
    }

    public String getOfferid() {
        return offerid;
    }

    public String getOfferimages() {
        return offerimages;
    }
}
