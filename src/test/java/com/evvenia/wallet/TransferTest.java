/*
 * Tests points transfers opened from the drawer: three transfers in a row to OTHER, then each
 * refusal and the case where the sender's transfers are switched off. transfer waits until the
 * admin's minimum is shown before it returns the form. Balances are read from the stub, where
 * MOBILE starts at 5000 and OTHER at 1000, and each transfer moves exactly its points between
 * them.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evvenia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends WalletTest {

    /** Three visits from Home's drawer in one run, each within the admin's limits. */
    @Test
    public void pointsGoToTheMemberWithThatMobile() {
        int sent = 0;
        // The running totals are 650, 925 and 1025, so MOBILE falls to 4350, 4075 and 3975 while
        // OTHER rises to 1650, 1925 and 2025.
        for (int points : new int[] {650, 275, 100}) {
            ShadowToast.reset();
            // Each round opens a new form, so every transfer starts from a freshly loaded screen.
            View form = transfer();
            type(form, R.id.transferMobileEdt, OTHER);
            type(form, R.id.transferPonitsEdt, String.valueOf(points));
            click(form.findViewById(R.id.transferPointsBtn));
            waitForToast("Points Transfer Successfully");
            assertEquals(View.VISIBLE, form.findViewById(R.id.parentRelativeLayoutTransnfer).getVisibility());
            sent += points;
            assertEquals(5000 - sent, stub.walletOf(MOBILE));
            assertEquals(1000 + sent, stub.walletOf(OTHER));
        }
    }

    @Test
    public void refusesAWrongMobileOrAmountAnUnknownMemberAndTransfersSwitchedOff() throws Exception {
        View form = transfer();
        // Each row is a mobile, the points and the toast: a nine-digit mobile, 50 below the
        // minimum of 100, 20000 above the maximum of 10000, and a ten-digit number that belongs to
        // no member.
        String[][] refusals = {
                {"912345678", "500", "Enter valid phone number"},
                {OTHER, "50", "Minimum Transfer Amount is ₹100"},
                {OTHER, "20000", "Maximum Transfer Amount is ₹10000"},
                {"9999999999", "500", "No member is registered with this mobile number"}};
        for (String[] r : refusals) {
            ShadowToast.reset();
            type(form, R.id.transferMobileEdt, r[0]);
            type(form, R.id.transferPonitsEdt, r[1]);
            click(form.findViewById(R.id.transferPointsBtn));
            waitForToast(r[2]);
        }

        // The switch is set on the stub, and newProcess follows so the next screen starts afresh
        // and reads the switched-off status.
        stub.setTransferStatus(MOBILE, "Inactive");
        newProcess();
        View off = transfer();
        type(off, R.id.transferMobileEdt, OTHER);
        type(off, R.id.transferPonitsEdt, "500");
        click(off.findViewById(R.id.transferPointsBtn));
        // This toast is read straight after the tap, without waitForToast, and neither balance
        // moves.
        assertEquals("You transfer has been deactivated.Please Contact Admin to reactivate your transfer",
                ShadowToast.getTextOfLatestToast());
        assertEquals(5000, stub.walletOf(MOBILE));
        assertEquals(1000, stub.walletOf(OTHER));
    }

    /** Transfer points from the drawer, once the admin's limits have arrived. */
    private View transfer() {
        View form = drawer(R.id.nav_transferFunds);
        // This form's minimum label says "Deposit" all the same; its text appearing is the sign
        // that the limits have loaded.
        waitUntil("transfer limits", () -> text(form, R.id.txt_minamount).equals("Minimum Deposit Amount ₹100"));
        return form;
    }
}
