/*
 * Holds one block of server-side settings read from JSON by Gson: contact details, payment IDs and
 * notes, deposit, withdrawal, transfer and bid limits, offer and welcome texts, withdrawal hours,
 * and game names. Each field is bound to a JSON key through @SerializedName, so the key string
 * decides what gets filled, not the Java name. Every value except the withdrawal flag arrives as a
 * String, so callers that compare amounts must parse them and handle null. The class exposes only
 * getters, and nothing in it changes an instance once Gson has built it.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these package-private fields by reflection using the default constructor, since none
 * is declared, and any key absent from the JSON leaves its String field null.
 */
public class AdminDetaisModel {
    @SerializedName("name")
    String name;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("whatsapp_number")
    String whatsappNumber;
    @SerializedName("telegram_id")
    String telegram_id;
    @SerializedName("upi_id")
    String upi_id;
    /**
     * The JSON key and the field name are spelled differently. Renaming the field is harmless, but
     * editing the annotation string stops the value from being read.
     */
    @SerializedName("marchant_code")
    String marchant_conde;
    @SerializedName("app_content")
    String app_content;
    @SerializedName("app_url")
    String app_url;
    /**
     * Unlike most keys here, offerCode and offerAmount are camelCase on the wire, so they must
     * keep that exact case to match.
     */
    @SerializedName("offerCode")
    String offerCode;
    @SerializedName("offerAmount")
    String offerAmount;

    /**
     * Limits such as this one are strings, not numbers. A value like "10" must be parsed before
     * any comparison, and a missing key yields null rather than zero.
     */
    @SerializedName("min_betting_rate")
    String min_betting_rate;

    @SerializedName("min_deposit_rate")
    String min_deposit_rate;

    @SerializedName("min_withdreal_rate")
    String min_withdreal_rate;
    @SerializedName("offer_description")
    String offer_description;

    @SerializedName("max_deposite_rate")
    String max_deposite_rate;

    @SerializedName("max_withdrawal_rate")
    String max_withdrawal_rate;
    @SerializedName("minimum_transfer")
    String minimum_transfer;

    @SerializedName("maximum_transfer")
    String maximum_transfer;

    @SerializedName("minimum_bid_money")
    String minimum_bid_money;


    @SerializedName("welcome_bonus")
    String welcome_bonus;

    @SerializedName("youtube_link")
    String youtube_link;

    @SerializedName("youtube_description")
    String youtube_description;


    @SerializedName("refer_description")
    String refer_description;

    @SerializedName("refer_amount")
    String refer_amount;

    @SerializedName("welcome_title")
    String welcome_title;

    @SerializedName("welcome_description")
    String welcome_description;

    @SerializedName("home_title_message1")
    String home_title_message1;


    @SerializedName("home_title_message2")
    String home_title_message2;

    @SerializedName("pending_account_message")
    String pending_account_message;

    @SerializedName("maximum_bid_amount")
    String maximum_bid_amount;

    @SerializedName("contact_email")
    String contact_email;

    /**
     * Each of these per-wallet UPI IDs pairs with a note field further down. Both are independent
     * keys, so one may be present while the other is null.
     */
    @SerializedName("paytm_upiid")
    String paytm_upiid;

    @SerializedName("phonpe_upiid")
    String phonpe_upiid;

    @SerializedName("googlepay_upiid")
    String googlepay_upiid;

    @SerializedName("otherupi_id")
    String otherupi_id;

    @SerializedName("paytm_upinote")
    String paytm_upinote;

    @SerializedName("phonepe_upinote")
    String phonepe_upinote;

    @SerializedName("google_paynote")
    String google_paynote;

    @SerializedName("other_paynote")
    String other_paynote;

    /**
     * Withdrawal open and close times are plain strings. Nothing here parses them, so their format
     * is whatever the server sends.
     */
    @SerializedName("WithdrwalCloseTime")
    String WithdrwalCloseTime;

    @SerializedName("WithdrwalOpenTime")
    String WithdrwalOpenTime;

    /**
     * This is the only primitive field. When the key is missing, Gson leaves it false, which reads
     * the same as an explicit false.
     */
    @SerializedName("iswithdrwaltenable")
    boolean iswithdrwaltenable;


    /**
     * The three game-name keys are kept as numbered fields rather than a list, so adding a fourth
     * needs a new field and getter.
     */
    @SerializedName("gamename")
    String gamename;

    @SerializedName("gamename2")
    String gamename2;

    @SerializedName("gamename3")
    String gamename3;


    // Minimum bet amounts for the star line market
    @SerializedName("min_starlinebetting_one")
    String min_starlinebetting_one;

    @SerializedName("min_starlinebetting_two")
    String min_starlinebetting_two;


    @SerializedName("min_starlinebetting_three")
    String min_starlinebetting_three;

    /**
     * Getters return the stored references as they are, so every getter except
     * isIswithdrwaltenable may return null.
     */
    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public String getTelegram_id() {
        return telegram_id;
    }

    public String getUpi_id() {
        return upi_id;
    }

    public String getMarchant_conde() {
        return marchant_conde;
    }

    public String getApp_content() {
        return app_content;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getMin_betting_rate() {
        return min_betting_rate;
    }

    public String getMin_deposit_rate() {
        return min_deposit_rate;
    }

    public String getMin_withdreal_rate() {
        return min_withdreal_rate;
    }

    public String getOffer_description() {
        return offer_description;
    }

    public String getMax_deposite_rate() {
        return max_deposite_rate;
    }

    public String getMax_withdrawal_rate() {
        return max_withdrawal_rate;
    }

    public String getMinimum_transfer() {
        return minimum_transfer;
    }

    public String getMaximum_transfer() {
        return maximum_transfer;
    }

    public String getMinimum_bid_money() {
        return minimum_bid_money;
    }

    public String getWelcome_bonus() {
        return welcome_bonus;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public String getYoutube_description() {
        return youtube_description;
    }

    public String getRefer_description() {
        return refer_description;
    }

    public String getRefer_amount() {
        return refer_amount;
    }

    public String getWelcome_title() {
        return welcome_title;
    }

    public String getWelcome_description() {
        return welcome_description;
    }

    public String getHome_title_message1() {
        return home_title_message1;
    }

    public String getHome_title_message2() {
        return home_title_message2;
    }

    public String getPending_account_message() {
        return pending_account_message;
    }

    public String getMaximum_bid_amount() {
        return maximum_bid_amount;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getPaytm_upiid() {
        return paytm_upiid;
    }

    public String getPhonpe_upiid() {
        return phonpe_upiid;
    }

    public String getGooglepay_upiid() {
        return googlepay_upiid;
    }

    public String getOtherupi_id() {
        return otherupi_id;
    }

    public String getPaytm_upinote() {
        return paytm_upinote;
    }

    public String getPhonepe_upinote() {
        return phonepe_upinote;
    }

    public String getGoogle_paynote() {
        return google_paynote;
    }

    public String getOther_paynote() {
        return other_paynote;
    }

    public String getWithdrwalCloseTime() {
        return WithdrwalCloseTime;
    }

    public String getWithdrwalOpenTime() {
        return WithdrwalOpenTime;
    }

    /**
     * Follows the is-prefix getter convention for boolean fields, which is why the name repeats
     * "is".
     */
    public boolean isIswithdrwaltenable() {
        return iswithdrwaltenable;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGamename2() {
        return gamename2;
    }

    public String getGamename3() {
        return gamename3;
    }

    public String getMin_starlinebetting_one() {
        return min_starlinebetting_one;
    }

    public String getMin_starlinebetting_two() {
        return min_starlinebetting_two;
    }

    public String getMin_starlinebetting_three() {
        return min_starlinebetting_three;
    }
}
