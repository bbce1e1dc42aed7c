/*
 * Converts a Gson JsonObject to its JSON string through toString; a null argument throws
 * NullPointerException.
 */
package com.evvenia.Utility;

import com.google.gson.JsonObject;

/**
 * Turns a bet's JSON object into the text that the bet screens send as one form field.
 */
public class JsonDeserializer {

    public static String serializeJson(JsonObject jsonObject) {
        return jsonObject.toString();
    }
}
