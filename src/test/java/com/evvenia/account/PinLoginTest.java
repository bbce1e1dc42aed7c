/*
 * Tests the four-digit passcode screen opened for a stored member. Typing the right passcode on
 * the keypad opens home. A forgotten passcode can be reset with the account password. Wrong
 * passcodes and bad reset forms are refused, and the screen stays open.
 */
package com.evvenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.PinLoginActivity;
import com.evvenia.AppTest;
import com.evvenia.R;

import org.junit.Test;

public class PinLoginTest extends AppTest {

    /**
     * Indexed by digit, so KEYS[c - '0'] maps each character of a digit string to its button; a
     * non-digit character would fall outside the array.
     */
    private static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /** Opened as MainActivity opens it: no extras, a member stored. */
    private PinLoginActivity openPin() {
        loginAs(MOBILE);
        return launch(PinLoginActivity.class);
    }

    private static void press(View root, String digits) {
        for (char c : digits.toCharArray()) {
            root.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static void resetPasscode(View root, String password, String passcode) {
        type(root, R.id.passwordForgatePasscode, password);
        type(root, R.id.newPasscode, passcode);
        root.findViewById(R.id.forgatePasscodeBtn).performClick();
    }

    @Test
    public void passcodeOpensHome() {
        PinLoginActivity pin = openPin();
        // No submit button is tapped: entering the fourth digit of the stub's passcode is enough
        // to open home.
        press(pin.getWindow().getDecorView(), "1234");
        assertEquals(HomePageActivity.class.getName(), waitForStart(pin).getComponent().getClassName());
    }

    @Test
    public void forgotPasscodeSetsANewOneThatOpensHome() {
        PinLoginActivity pin = openPin();
        View root = pin.getWindow().getDecorView();
        // The forgot link shows the reset form; after a successful reset the keypad layout is
        // visible again.
        root.findViewById(R.id.forgatePasswordTextViewPasscode).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.passcodeForm).getVisibility());
        resetPasscode(root, PASSWORD, "8642");
        waitForToast("Passcode changed successfully");
        assertEquals(View.VISIBLE, root.findViewById(R.id.mainLayoutPinNumber).getVisibility());
        press(root, "8642");
        assertEquals(HomePageActivity.class.getName(), waitForStart(pin).getComponent().getClassName());
    }

    @Test
    public void pinScreenRefusesWrongPasscodeAndBadResetForms() {
        PinLoginActivity pin = openPin();
        View root = pin.getWindow().getDecorView();
        press(root, "12");
        // Clear empties the whole entry, not just the last digit.
        root.findViewById(R.id.btn_clr).performClick();
        assertEquals("", text(root, R.id.edtPin));
        press(root, "9999");
        waitForToast("Invalid Passcode");
        // A wrong passcode also leaves the entry empty for the next try.
        assertEquals("", text(root, R.id.edtPin));

        root.findViewById(R.id.forgatePasswordTextViewPasscode).performClick();
        // In order: an empty password is a field error at once, a two-digit passcode gives a
        // toast, and a wrong password gives a toast after the request. The form stays open
        // throughout.
        resetPasscode(root, "", "8642");
        assertEquals("Please enter password", String.valueOf(((EditText) root.findViewById(R.id.passwordForgatePasscode)).getError()));
        resetPasscode(root, PASSWORD, "86");
        waitForToast("Enter Valid Passcode 4 digite");
        resetPasscode(root, "wrong123", "8642");
        waitForToast("Please Enter Valid Password");
        assertEquals(View.VISIBLE, root.findViewById(R.id.passcodeForm).getVisibility());
        assertNull(shadowOf(pin).getNextStartedActivity());
    }
}
