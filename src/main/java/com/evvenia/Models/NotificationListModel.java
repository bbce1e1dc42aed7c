/*
 * Holds one notification read from JSON. Unlike the other models it has setters, so code may also
 * build or change entries after parsing.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class NotificationListModel {

    @SerializedName("notificationid")
    String notificationid;

    @SerializedName("title")
    String title;

    /**
     * The key is spelled cotent and must stay so to match; the getter and setter keep the same
     * spelling.
     */
    @SerializedName("cotent")
    String cotent;

    @SerializedName("profile_picture")
    String profile_picture;

    @SerializedName("created_time")
    String created_time;

    /**
     * seen_status is a string, so code deciding read state must compare its text.
     */
    @SerializedName("seen_status")
    String seen_status;

    /**
     * Sets only the title. Gson skips this constructor when parsing, and entries made here keep
     * every other field null until a setter runs.
     */
    public NotificationListModel(String title) {
        this.title = title;
    }

    public String getNotificationid() {
        return notificationid;
    }

    public String getTitle() {
        return title;
    }

    public String getCotent() {
        return cotent;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getSeen_status() {
        return seen_status;
    }

    public void setNotificationid(String notificationid) {
        this.notificationid = notificationid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCotent(String cotent) {
        this.cotent = cotent;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setSeen_status(String seen_status) {
        this.seen_status = seen_status;
    }
}
