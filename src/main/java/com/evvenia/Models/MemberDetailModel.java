/*
 * Holds one member's name, username, wallet balance and payout details as read from JSON. Its bank
 * and wallet-number fields use the same keys and getters as PaymentDetailsModel, so one JSON
 * object can fill either class. This class adds the three member fields on top.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class MemberDetailModel {

    @SerializedName("member_name")
    String member_name;

    @SerializedName("member_username")
    String member_username;

    /**
     * The balance is a string, so parse it before arithmetic, and treat a missing key as null
     * rather than zero.
     */
    @SerializedName("member_wallet_balance")
    String member_wallet_balance;

    /**
     * From here on, Java names differ from the snake_case keys, and the annotation strings are
     * what bind them.
     */
    @SerializedName("account_no")
    String accountNum;


    @SerializedName("bank_name")
    String bankName;


    @SerializedName("ifsc_code")
    String ifscCode;


    @SerializedName("ac_holder_name")
    String accountHolderName;


    @SerializedName("branch_name")
    String branchName;


    @SerializedName("paytm_no")
    String paytmNum;

    @SerializedName("google_pay_no")
    String googlePayNum;


    @SerializedName("phone_pay_no")
    String phonePayNum;


    public String getAccountNum() {
        return accountNum;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getPaytmNum() {
        return paytmNum;
    }

    public String getGooglePayNum() {
        return googlePayNum;
    }

    public String getPhonePayNum() {
        return phonePayNum;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_username() {
        return member_username;
    }

    public String getMember_wallet_balance() {
        return member_wallet_balance;
    }
}
