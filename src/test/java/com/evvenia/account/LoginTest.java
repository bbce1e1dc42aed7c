/*
 * Tests the login screen. A valid mobile and password open home, store CustomerId and mark the
 * member Online at the stub. Bad input is refused either on the device or by the server, and no
 * member is stored. The screen also shows admin contacts fetched at start and opens its chat,
 * registration and forgot-password targets.
 */
package com.evvenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.AppTest;
import com.evvenia.Fragments.RegistrationFragment;
import com.evvenia.R;

import org.junit.Test;

public class LoginTest extends AppTest {

    private void logIn(View root, String mobile, String password) {
        type(root, R.id.phone_num_login, mobile);
        type(root, R.id.password_login, password);
        root.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void loginOpensHomeStoresMemberAndSetsOnline() {
        LoginActivity login = launch(LoginActivity.class);
        logIn(login.getWindow().getDecorView(), MOBILE, PASSWORD);
        // Home starts only after the server replies, so the test waits for the start instead of
        // checking at once.
        assertEquals(HomePageActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals(stub.memberIdOf(MOBILE), context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", ""));
        // The Online status reaches the stub later than the home start, so it is polled.
        waitUntil("Online at the stand-in", () -> "Online".equals(stub.loginStatusOf(MOBILE)));
    }

    @Test
    public void loginRefusesBadInputWrongPasswordAndSuspendedMember() {
        LoginActivity login = launch(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        logIn(root, "", PASSWORD);
        // An empty mobile sets a field error at once, while a nine-digit number gives a toast.
        assertEquals("Please enter mobile number", ((EditText) root.findViewById(R.id.phone_num_login)).getError().toString());
        logIn(root, "987654321", PASSWORD);
        waitForToast("Enter valid mobile number");
        logIn(root, MOBILE, "");
        assertEquals("Please enter password", ((EditText) root.findViewById(R.id.password_login)).getError().toString());
        logIn(root, MOBILE, "wrong123");
        waitForToast("Please Enter Valid Details!");
        // A member the stub marks as suspended is refused with its own toast, even with that
        // member's password.
        logIn(root, "9000000004", "suspend78");
        waitForToast("Account has been suspended by admin");
        assertNull(shadowOf(login).getNextStartedActivity());
        // None of the failed attempts stored a CustomerId.
        assertEquals("", context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", ""));
    }

    @Test
    public void loginScreenShowsAdminContactsAndOpensItsLinks() {
        LoginActivity login = launch(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        // The admin details arrive over the network. The toolbar text carries a prefix, while the
        // other fields show the bare values.
        waitUntil("admin details", () -> text(root, R.id.toolbarAdminNumber).equals("Games 9988776655"));
        assertEquals("Email: support@evvenia.example", text(root, R.id.txtAddminEmail));
        assertEquals("9988776655", text(root, R.id.txtAddminMobile));
        assertEquals("9988776655", text(root, R.id.adminWhatsapp));

        root.findViewById(R.id.imgLoginWhatsapp).performClick();
        // The chat icon starts a view intent carrying the admin number after a +91 prefix.
        Intent whatsapp = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=+919988776655", whatsapp.getDataString());

        EditText password = root.findViewById(R.id.password_login);
        // The password starts hidden; each tap of the toggle switches between shown and hidden.
        root.findViewById(R.id.checkPassowrd).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        root.findViewById(R.id.checkPassowrd).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        root.findViewById(R.id.newRegistrationTextView).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        // The registration link starts RegistrationFragment as the component class.
        assertEquals(RegistrationFragment.class.getName(), register.getComponent().getClassName());
        root.findViewById(R.id.forgatePasswordTextView).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ReplaceActivity.class.getName(), forgot.getComponent().getClassName());
        // ReplaceActivity receives typeId "2" from the forgot-password link.
        assertEquals("2", forgot.getStringExtra("typeId"));
    }
}
