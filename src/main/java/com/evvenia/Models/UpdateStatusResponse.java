/*
 * Models a response holding a success flag, a message and a nested "data" object. Gson parses that
 * object into StatusData, which keeps a member id, the current login status and the last login as
 * Strings.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class UpdateStatusResponse {

    /**
     * A missing "success" key leaves this primitive false.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * This field is null when the JSON has no "data" object, so callers should check it before
     * reading StatusData.
     */
    @SerializedName("data")
    private StatusData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public StatusData getData() {
        return data;
    }

    // Inner class for "data" object
    public static class StatusData {
        @SerializedName("member_id")
        private String memberId;

        @SerializedName("current_login_status")
        private String currentLoginStatus;

        @SerializedName("last_login")
        private String lastLogin;

        public String getMemberId() {
            return memberId;
        }

        public String getCurrentLoginStatus() {
            return currentLoginStatus;
        }

        public String getLastLogin() {
            return lastLogin;
        }
    }
}
