/*
 * Checks where the splash screen leads. With no stored member it goes to login, and with one it
 * goes to passcode login. A launch link's referrer number is saved to preferences.
 */
package com.evvenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evvenia.Activity.LoginActivity;
import com.evvenia.Activity.MainActivity;
import com.evvenia.Activity.PinLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashTest extends AppTest {

    private String afterSplash(Intent launch) {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Advances looper time by five seconds, which these tests rely on to cover the splash
        // delay, then reads which activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashGoesToLoginWithNoMemberAndToPinLoginWithOne() {
        assertEquals(LoginActivity.class.getName(), afterSplash(new Intent(context(), MainActivity.class)));
        // Storing a CustomerId is the only change between the two launches.
        loginAs(MOBILE);
        assertEquals(PinLoginActivity.class.getName(), afterSplash(new Intent(context(), MainActivity.class)));
    }

    @Test
    public void launchLinkIsStoredAsReferrer() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/refer*1001"));
        afterSplash(launch.setClass(context(), MainActivity.class));
        // Reads the same preferences file that loginAs writes; the empty default means nothing was
        // stored. The test expects 1001, the number at the end of the link.
        assertEquals("1001", context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("referid", ""));
    }
}
