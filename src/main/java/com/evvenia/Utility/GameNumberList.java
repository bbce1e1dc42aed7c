/*
 * Keeps one process-wide list of GameNumberModel objects in a static field that any code can read
 * or replace.
 */
package com.evvenia.Utility;

import com.evvenia.Models.GameNumberModel;

import java.util.ArrayList;
import java.util.List;

public class GameNumberList {

    private static List<GameNumberModel> gameNumberList = new ArrayList<>();

    public static List<GameNumberModel> getGameNumberList() {
        return gameNumberList;
    }

    public static void setGameNumberList(List<GameNumberModel> gameNumberList) {
        // Swaps the reference, so lists already returned by the getter remain the old object.
        GameNumberList.gameNumberList = gameNumberList;
    }
}
