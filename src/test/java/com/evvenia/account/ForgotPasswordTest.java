/*
 * Tests the password-reset form reached from the login screen's link. A reset needs a registered
 * mobile, the OTP the stub accepts and a matching new password of at least six characters. After a
 * reset the old password fails and the new one logs in. The last test removes the form while its
 * mobile check is still pending and then lets the reply arrive, so a late reply to a removed
 * fragment must not throw.
 */
package com.evvenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.AppTest;
import com.evvenia.R;

import org.junit.Test;

public class ForgotPasswordTest extends AppTest {

    /** The OTP the stand-in accepts. */
    private static final String OTP = "123456";

    /** Opens the form from the login screen's "Forgot password" link. */
    private ReplaceActivity openForm() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.forgatePasswordTextView).performClick();
        // The intent the login screen actually started is launched, so the form receives the same
        // extras as in the app.
        return launch(ReplaceActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private void checkMobile(View root, String mobile) {
        type(root, R.id.forgate_pass_mobile, mobile);
        root.findViewById(R.id.sendOtp).performClick();
    }

    private void setPassword(View root, String password, String confirmation) {
        type(root, R.id.forgatePassEdit, password);
        type(root, R.id.confirmPasswordEdit, confirmation);
        root.findViewById(R.id.verifyOtp).performClick();
    }

    /**
     * String.valueOf turns a missing error into "null", so the assertion fails with a message
     * instead of throwing.
     */
    private static String error(View root, int id) {
        return String.valueOf(((EditText) root.findViewById(id)).getError());
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        ReplaceActivity forgot = openForm();
        View root = forgot.getWindow().getDecorView();
        checkMobile(root, MOBILE);
        // The OTP field and the new-password layout become visible only once the stub has accepted
        // the mobile.
        waitUntil("OTP and new-password fields", () -> root.findViewById(R.id.forgatePinOtp).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.layoutRePassword).getVisibility() == View.VISIBLE);
        type(root, R.id.forgatePinOtp, OTP);
        setPassword(root, "fresh123", "fresh123");
        waitForToast("Password reset successfully");
        // After a successful reset the form moves on to the login screen.
        assertEquals(LoginActivity.class.getName(), waitForStart(forgot).getComponent().getClassName());

        // A fresh login screen: the old PASSWORD now gets the generic invalid-details toast, and
        // the new password reaches home.
        LoginActivity login = launch(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.phone_num_login, MOBILE);
        type(login.getWindow().getDecorView(), R.id.password_login, PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitForToast("Please Enter Valid Details!");
        type(login.getWindow().getDecorView(), R.id.password_login, "fresh123");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(HomePageActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordRefusesBadMobilesAndPasswords() {
        ReplaceActivity forgot = openForm();
        View root = forgot.getWindow().getDecorView();
        // An empty mobile is a field error set at once, before any request. Five digits give a
        // toast. An unregistered ten-digit number is refused after the request and keeps the
        // password fields hidden.
        checkMobile(root, "");
        assertEquals("Please enter phone number", error(root, R.id.forgate_pass_mobile));
        checkMobile(root, "98765");
        waitForToast("Please enter valid phone number");
        checkMobile(root, "9111111111");
        waitForToast("This phone number is not registered");
        assertEquals(View.GONE, root.findViewById(R.id.layoutRePassword).getVisibility());

        checkMobile(root, MOBILE);
        waitUntil("new-password fields", () -> root.findViewById(R.id.verifyOtp).getVisibility() == View.VISIBLE);
        // Empty fields, a missing confirmation and a mismatch are tried in that order; each
        // message names the rule that failed.
        setPassword(root, "", "");
        assertEquals("Please enter new password", error(root, R.id.forgatePassEdit));
        setPassword(root, "fresh123", "");
        assertEquals("Please confirm password", error(root, R.id.confirmPasswordEdit));
        setPassword(root, "fresh123", "fresh124");
        waitForToast("Passwords do not match");
        // Without the OTP sent to the mobile, or with a wrong one, nothing is reset.
        setPassword(root, "fresh123", "fresh123");
        waitForToast("Invalid OTP");
        type(root, R.id.forgatePinOtp, OTP);
        // Even with the right OTP typed, a three-letter password is refused for its length.
        setPassword(root, "abc", "abc");
        waitForToast("Password must be at least 6 characters");
        // A wrong OTP with an acceptable password is refused as well.
        type(root, R.id.forgatePinOtp, "654321");
        setPassword(root, "fresh123", "fresh123");
        waitForToast("Invalid OTP");
        // None of these attempts started another screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void formLeftBeforeItsReply() {
        ReplaceActivity forgot = openForm();
        checkMobile(forgot.getWindow().getDecorView(), "9111111111");
        Fragment form = forgot.getSupportFragmentManager().findFragmentById(R.id.replaceMainActivity);
        // commitNow removes the fragment synchronously, before the reply can arrive.
        forgot.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        // The test passes if taking in the reply for the removed form throws nothing.
        waitForReply("otpVerificationForgatePass.php", 1);
    }
}
