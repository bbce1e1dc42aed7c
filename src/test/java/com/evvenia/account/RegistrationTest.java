/*
 * Drives the registration form the way a user reaches it: openForm clicks the login screen's
 * register link and launches exactly the intent that click started, and submit fills all four
 * fields before pressing the send-OTP button. One test checks that a valid submission starts
 * HomePageActivity, stores the member id from stub and an Active status in the CustomerDetails
 * preferences, and passes on the referrer id saved there beforehand. The other walks through each
 * validation message in turn and ends on an already registered mobile, where nothing may be
 * started or created.
 */
package com.evvenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.AppTest;
import com.evvenia.Fragments.RegistrationFragment;
import com.evvenia.R;

import org.junit.Test;

public class RegistrationTest extends AppTest {

    /** Opens the form from the login screen's "Register Here" link. */
    private RegistrationFragment openForm() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.newRegistrationTextView).performClick();
        // The intent comes from the login activity's started-activity queue, so the form sees
        // whatever extras the register link passes.
        return launch(RegistrationFragment.class, shadowOf(login).getNextStartedActivity());
    }

    private void submit(View root, String name, String mobile, String password, String passcode) {
        type(root, R.id.nameRegistration, name);
        type(root, R.id.phone_num_registration, mobile);
        type(root, R.id.pass_registration, password);
        type(root, R.id.passcode_registration, passcode);
        // All four fields are typed on every call, so each validation step below starts from a
        // full form in which only one value is bad.
        root.findViewById(R.id.sendOtpRegistration).performClick();
    }

    private static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        // No error maps to null, so assertNull can check a field that passed, while assertEquals
        // compares the message as a String.
        return error == null ? null : error.toString();
    }

    @Test
    public void registrationStoresMemberAndOpensHome() {
        SharedPreferences prefs = context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // The referrer id goes into the same preferences before the form opens; the last assertion
        // shows it is recorded against the new mobile.
        prefs.edit().putString("referid", "1001").commit();
        RegistrationFragment form = openForm();
        submit(form.getWindow().getDecorView(), "New Player", "9811122233", "newpass1", "4321");
        assertEquals(HomePageActivity.class.getName(), waitForStart(form).getComponent().getClassName());
        // The stored CustomerId must equal the id stub assigned to this mobile, which shows the
        // reply's member id was saved and not just a success flag.
        assertEquals(stub.memberIdOf("9811122233"), prefs.getString("CustomerId", ""));
        assertEquals("Active", prefs.getString("CustomerStatus", ""));
        assertEquals("1001", stub.referIdOf("9811122233"));
    }

    @Test
    public void registrationRefusesBadFieldsAndAKnownMobile() {
        RegistrationFragment form = openForm();
        View root = form.getWindow().getDecorView();
        submit(root, "", "9811122233", "newpass1", "4321");
        assertEquals("Please Enter name", error(root, R.id.nameRegistration));
        // Seventeen one-letter words go in; the field keeps the first fifteen, which is why the
        // text stops at o, and a toast states the limit.
        type(root, R.id.nameRegistration, "a b c d e f g h i j k l m n o p q");
        assertEquals("a b c d e f g h i j k l m n o", text(root, R.id.nameRegistration));
        waitForToast("Full Name is limited to 15 words only");
        submit(root, "New Player", "", "newpass1", "4321");
        assertEquals("Please enter phone number", error(root, R.id.phone_num_registration));
        // Nine digits against the ten of the valid numbers, so this reaches the validity toast
        // instead of the empty-field error.
        submit(root, "New Player", "981112223", "newpass1", "4321");
        waitForToast("Please enter valide phone number");
        submit(root, "New Player", "9811122233", "abc", "4321");
        assertEquals("Please enter minimum 6 digit password", error(root, R.id.pass_registration));
        submit(root, "New Player", "9811122233", "newpass1", "");
        assertEquals("Please enter Passcode 4 Digite", error(root, R.id.passcode_registration));
        // Three digits pass the empty check but not the four-digit rule, so a toast appears
        // instead of a field error.
        submit(root, "New Player", "9811122233", "newpass1", "432");
        waitForToast("Enter Valid Passcode 4 digite");
        // MOBILE is already registered in stub, so every field is valid and only the duplicate
        // check refuses; no activity starts and 9811122233 still has no member id.
        submit(root, "New Player", MOBILE, "newpass1", "4321");
        waitForToast("Mobile number already exists");
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(stub.memberIdOf("9811122233"));
    }
}
