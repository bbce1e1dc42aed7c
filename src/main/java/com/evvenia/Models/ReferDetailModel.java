/*
 * Carries referral details as Strings read by Gson from JSON: a status, an app URL, an offer's
 * title, description and image, a YouTube link and a play description, each exposed by a getter.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class ReferDetailModel {
    @SerializedName("status")
    String status;
    @SerializedName("appurl")
    String appurl;
    @SerializedName("OfferTitle")
    String OfferTitle;
    @SerializedName("OfferDescription")
    String OfferDescription;
    @SerializedName("Offerimage")
    String Offerimage;
    @SerializedName("youtubelink")
    String youtubelink;
    @SerializedName("playdescription")
    String playdescription;

    public String getStatus() {
        return status;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getOfferTitle() {
        return OfferTitle;
    }

    public String getOfferDescription() {
        return OfferDescription;
    }

    public String getOfferimage() {
        return Offerimage;
    }

    public String getYoutubelink() {
        return youtubelink;
    }

    public String getPlaydescription() {
        return playdescription;
    }
}
