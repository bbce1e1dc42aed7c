/*
 * Read-only holder that Gson fills from each notification object. Every field, including the id
 * and the read flag, stays a String as sent, so is_read has to be compared as the text "1" and not
 * as a number or boolean.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the "data" array that get_gameoffer_notification.php returns. is_read is
 * "1" once the member has read it.
 */
public class GameOfferNotificationModel {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("message")
    String message;

    @SerializedName("created_at")
    String created_at;

    @SerializedName("is_read")
    String is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIs_read() {
        return is_read;
    }
}
