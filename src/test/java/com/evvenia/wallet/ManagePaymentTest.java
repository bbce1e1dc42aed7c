/*
 * Exercises the three payment-number screens reached from the drawer's manage-payment page: saving
 * a number on each, seeing it prefilled on return, and the empty and short-number refusals. Every
 * test is driven by SCREENS. manage taps a row's link, checks that the started intent names the
 * row's activity class, and opens that activity with the intent. A successful save finishes the
 * screen and a refused one leaves it open. The fifth column is the number each screen shows before
 * anything is saved, and the refusal test waits for it as its sign that the screen has loaded.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvenia.ManagePaymentActivity.ManageGooglePayActivity;
import com.evvenia.ManagePaymentActivity.ManagePaytmActivity;
import com.evvenia.ManagePaymentActivity.ManagePhonePayActivity;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ManagePaymentTest extends WalletTest {

    /** Each row: the drawer screen's link, the screen it opens, its number field and save button. */
    private static final Object[][] SCREENS = {
            {R.id.txtManagePaytm, ManagePaytmActivity.class, R.id.paytmEdit, R.id.paytmSaveBtn, "9876543210"},
            {R.id.txtManageGooglePay, ManageGooglePayActivity.class, R.id.googlePayEdit, R.id.googlePaySaveBtn, ""},
            {R.id.txtManagePhonePe, ManagePhonePayActivity.class, R.id.phonePeEdit, R.id.phonePeSaveBtn, ""}};

    @Test
    public void eachNumberIsSavedAndReadBack() {
        // Each screen gets a different number, which shows that each save went to its own field
        // and did not overwrite the others.
        String[] numbers = {"9000000041", "9000000042", "9000000043"};
        View links = drawer(R.id.nav_managePayment);
        for (int i = 0; i < SCREENS.length; i++) {
            Activity screen = manage(links, SCREENS[i]);
            type(screen.getWindow().getDecorView(), (int) SCREENS[i][2], numbers[i]);
            // The reset comes before the tap, so only the save's toast can satisfy the wait.
            ShadowToast.reset();
            click(screen.findViewById((int) SCREENS[i][3]));
            waitForToast("Payment details updated");
            // A successful save finishes the screen.
            assertTrue(screen.isFinishing());
        }
        for (int i = 0; i < SCREENS.length; i++) {
            Activity screen = manage(links, SCREENS[i]);
            int field = (int) SCREENS[i][2];
            String number = numbers[i];
            // The screen is reopened, and the wait covers the time its saved number takes to load.
            waitUntil("saved number", () -> number.equals(text(screen, field)));
        }
    }

    @Test
    public void eachScreenRefusesEmptyAndShortNumbers() {
        View links = drawer(R.id.nav_managePayment);
        for (Object[] s : SCREENS) {
            Activity screen = manage(links, s);
            View root = screen.getWindow().getDecorView();
            int field = (int) s[2];
            // The screen first has to show its existing number, "9876543210" for the first row and
            // empty for the others, so the typing below cannot be overwritten by a late load.
            waitUntil("saved number", () -> s[4].equals(text(screen, field)));
            type(root, field, "");
            click(screen.findViewById((int) s[3]));
            assertEquals("Please Enter Phone Number", error(root, field));
            ShadowToast.reset();
            // Nine digits are one short of a phone number and are refused with a toast rather than
            // a field error.
            type(root, field, "900000004");
            click(screen.findViewById((int) s[3]));
            assertEquals("Enter Valid Phone Number", ShadowToast.getTextOfLatestToast());
            // Neither refusal finishes the screen.
            assertFalse(screen.isFinishing());
        }
    }

    /** Taps that link of the drawer's payment numbers screen and opens what it starts. */
    private Activity manage(View links, Object[] s) {
        click(links.findViewById((int) s[0]));
        // getNextStartedActivity removes the intent it returns, so each call to manage sees only
        // the intent its own tap started.
        Intent next = shadowOf((Activity) links.getContext()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) s[1];
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is opened with the started intent, so it receives whatever extras the link
        // added.
        return open(type, next);
    }
}
