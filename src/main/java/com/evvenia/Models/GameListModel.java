/*
 * Gson fills gameIcon from the JSON key of the same name; this class reads no other field of a
 * game entry.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One game of the "gameList" array, with the path of its icon relative to the backend.
 */
public class GameListModel {

    @SerializedName("gameIcon")
    String gameIcon;

    public String getGameIcon() {
        return gameIcon;
    }
}
