/*
 * Checks the bank details form opened from the wallet page: saving six fields and finding them
 * prefilled, each field's required error, the account number length and match toasts, and leaving
 * before the save reply arrives. FIELDS lists the form's fields in the order the tests pair with
 * their values and messages. bankDetails waits until the holder name shows the expected value,
 * which is how a test knows the saved details have loaded. That name is "Test Player" before any
 * save and the new name after one.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BankDetailsTest extends WalletTest {

    /**
     * The values and errors arrays are indexed alongside this one, so a new field must be added to
     * both at the same position.
     */
    private static final int[] FIELDS = {R.id.edt_HolderName, R.id.edt_AccountNumber, R.id.edt_ConfirmAccountNumber,
            R.id.edt_IFSCCode, R.id.edt_BankName, R.id.edt_BranchAddress};

    @Test
    public void detailsAreSavedAndShownPrefilled() {
        View form = bankDetails("Test Player");
        String[] values = {"Asha Rao", "998877665544", "998877665544", "HDFC0000042", "HDFC Bank", "Fort"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
        click(form.findViewById(R.id.btnSave));
        waitForToast("Bank Account Details Updated Successfully");

        // A new screen is opened and waits for the new holder name, which proves the save reached
        // the server and is what loads back.
        View again = bankDetails("Asha Rao");
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(values[i], text(again, FIELDS[i]));
        }
    }

    @Test
    public void refusesEmptyFieldsShortAccountNumbersAndAMismatch() {
        View form = bankDetails("Test Player");
        String[] errors = {"Please Enter Name", "Please Enter Account Number", "Please Enter Confirm Account Number",
                "Please Enter IFSC Code", "Please Enter Bank Name", "Please Enter Branch Name"};
        for (int i = 0; i < FIELDS.length; i++) {
            // Each field is emptied alone and then restored, so only one field is blank when Save
            // is tapped and the error must belong to that field.
            String kept = text(form, FIELDS[i]);
            type(form, FIELDS[i], "");
            click(form.findViewById(R.id.btnSave));
            assertEquals(errors[i], error(form, FIELDS[i]));
            type(form, FIELDS[i], kept);
        }
        // Each row is an account number, its confirmation and the toast. A 9-digit number is
        // refused in either field, and two 12-digit numbers that differ are refused as a mismatch.
        String[][] toasts = {
                {"123456789", "123456789012", "Enter Valid Account Number"},
                {"123456789012", "123456789", "Enter Valid Confirm Account Number"},
                {"123456789012", "123456789013", "Account Num And Confirm Account Num Can't Match"}};
        for (String[] t : toasts) {
            ShadowToast.reset();
            type(form, R.id.edt_AccountNumber, t[0]);
            type(form, R.id.edt_ConfirmAccountNumber, t[1]);
            click(form.findViewById(R.id.btnSave));
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingBeforeTheReplyIsHarmless() {
        View form = bankDetails("Test Player");
        // The activity is destroyed right after the save is tapped, before its reply is handled;
        // the test then waits for the one update request to arrive.
        form.findViewById(R.id.btnSave).performClick();
        take((Activity) form.getContext()).pause().stop().destroy();
        waitForReply("updateMemberPaymentDetails.php", 1);
    }

    /** Bank details from the wallet page, once the saved details have filled the form. */
    private View bankDetails(String holder) {
        WalletReplaceActivity host = fromWalletPage(R.id.layout_bank);
        assertEquals("Manage Bank Details", text(host, R.id.toolbarTitle));
        View form = host.findViewById(R.id.layout);
        waitUntil("saved details", () -> text(form, R.id.edt_HolderName).equals(holder));
        return form;
    }
}
