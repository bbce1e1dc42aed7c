/*
 * Pairs a number string with a mutable selection flag, and can be filled from JSON or built by
 * code.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class GameNumberModel {

    @SerializedName("number")
    String number;


    /**
     * A boxed Boolean, so it is null when parsed without an isCheck key; unboxing that value
     * throws.
     */
    @SerializedName("isCheck")
   Boolean isCheck;

    public GameNumberModel(String number, Boolean isCheck) {
        this.number = number;
        this.isCheck = isCheck;
    }

    public String getNumber() {
        return number;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }
}
