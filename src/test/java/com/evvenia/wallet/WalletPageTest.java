/*
 * Checks the wallet page: its balance and recent transactions, the shortcut buttons that start the
 * wallet screen with a typeId, and the dialog that edits each UPI number. All three rows use the
 * same dialog fields, phonePeEdit and phonePeSaveBtn. A successful save finishes the page, so each
 * save and each later check opens a new page. dialogNumber opens a row's dialog, reads the number
 * it is prefilled with, and dismisses it.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.WalletPageActivity;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletPageTest extends WalletTest {

    @Test
    public void pageShowsBalanceAndTransactionsAndOpensTheWalletScreens() throws Exception {
        // One bid of 100 taken from the starting 5000 leaves 4900.
        placeBid(stub.memberIdOf(MOBILE));
        WalletPageActivity page = walletPage();
        RecyclerView list = page.findViewById(R.id.transectionHistoryRecycler);
        waitUntil("balance and history", () -> "₹4900".equals(text(page, R.id.txtWalletBlnc)) && list.getAdapter() != null);
        assertEquals(List.of("Milan Day Single Digit (Open) | ₹100"), rows(list));

        int[] shortcuts = {R.id.layout_addFunds, R.id.layout_withdraw, R.id.layout_transfer, R.id.layout_wallethistory,
                R.id.layout_bank};
        // The shortcuts are tapped in order and must send typeId "1" to "5"; wallet history sends
        // "4", the value HistoryTest uses to open that screen directly.
        for (int i = 0; i < shortcuts.length; i++) {
            click(page.findViewById(shortcuts[i]));
            assertEquals(String.valueOf(i + 1), shadowOf(page).getNextStartedActivity().getStringExtra("typeId"));
        }
    }

    @Test
    public void upiNumbersEditedInTheDialogAreSavedAndShownAgain() {
        // Each row's dialog gets its own number, so the read-back proves the saves did not
        // overwrite each other.
        int[] rows = {R.id.layout_phonepe, R.id.layout_paytm, R.id.layout_googlepay};
        String[] numbers = {"9000000011", "9000000022", "9000000033"};
        for (int i = 0; i < rows.length; i++) {
            WalletPageActivity page = walletPage();
            click(page.findViewById(rows[i]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.phonePeEdit)).setText(numbers[i]);
            ShadowToast.reset();
            click(dialog.findViewById(R.id.phonePeSaveBtn));
            waitForToast("Payment details updated");
            // A saved number finishes the page, so the next row needs a new one.
            assertTrue(page.isFinishing());
        }
        for (int i = 0; i < rows.length; i++) {
            WalletPageActivity page = walletPage();
            int row = rows[i];
            String number = numbers[i];
            // waitUntil calls dialogNumber again, opening and closing the dialog each time, until
            // the loaded number shows.
            waitUntil("saved number shown", () -> number.equals(dialogNumber(page, row)));
        }
    }

    @Test
    public void dialogRefusesEmptyAndShortNumbers() {
        WalletPageActivity page = walletPage();
        click(page.findViewById(R.id.layout_paytm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.phonePeEdit);
        edit.setText("");
        click(dialog.findViewById(R.id.phonePeSaveBtn));
        // An empty number sets an error on the field itself.
        assertEquals("Please Enter Phone Number", edit.getError().toString());

        // Nine digits are refused with a toast, while the dialog stays open and the page is not
        // finished.
        edit.setText("900000001");
        click(dialog.findViewById(R.id.phonePeSaveBtn));
        waitForToast("Enter Valid Phone Number");
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
    }

    /** Opens the number dialog of that row and reads what it is prefilled with. */
    private String dialogNumber(WalletPageActivity page, int row) {
        click(page.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((EditText) dialog.findViewById(R.id.phonePeEdit)).getText().toString();
        // The dialog is closed before returning, because waitUntil may call this again and open
        // another.
        dialog.dismiss();
        return shown;
    }
}
