/*
 * Holds a member's payout details from JSON: bank account number, bank name, IFSC code, holder
 * name, branch, and three wallet phone numbers.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

public class PaymentDetailsModel {
    /**
     * Each Java name differs from its snake_case key, so renaming a field is harmless but changing
     * an annotation string stops that value from being read.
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


    /**
     * These getters return null for any key the reply left out.
     */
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
}
