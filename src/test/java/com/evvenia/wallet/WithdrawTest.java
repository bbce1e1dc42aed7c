/*
 * Drives the withdraw screen, opened from the wallet page shortcut, against the backend: a request
 * within the limits, the field checks and refusals, and a screen closed before its reply arrives.
 * The seeded member's wallet holds 5000. A 1000 request leaves 4000 on the server and on a freshly
 * opened wallet page. After every refusal the wallet is still 5000.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WithdrawTest extends WalletTest {

    @Test
    public void requestWithinTheLimitsIsProcessingAndLowersTheBalance() {
        View screen = withdraw("10:00 AM");
        type(screen, R.id.edt_withdrawPoints, "1000");
        click(screen.findViewById(R.id.withdrawBtn));
        waitForToast("Request Successfully Send");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parentRelativeLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.childRelativeLayout).getVisibility());
        assertEquals(4000, stub.walletOf(MOBILE));

        Activity page = walletPage();
        // A new wallet page fetches the balance again, so the wait ends only once the server's
        // lowered figure is shown.
        waitUntil("lowered balance", () -> "₹4000".equals(text(page, R.id.txtWalletBlnc)));
    }

    @Test
    public void refusesOutsideTheLimitsAShortWalletAndWithdrawalsSwitchedOff() {
        View screen = withdraw("10:00 AM");
        type(screen, R.id.edt_withdrawPoints, "100");
        click(screen.findViewById(R.id.withdrawBtn));
        // 100 is below the minimum of 500 and 60000 above the maximum of 50000, so both are
        // refused on the field itself. 6000 is within the limits but exceeds the 5000 in the
        // wallet.
        assertEquals("Minimum Withdrawal points 500", error(screen, R.id.edt_withdrawPoints));
        type(screen, R.id.edt_withdrawPoints, "60000");
        click(screen.findViewById(R.id.withdrawBtn));
        assertEquals("Maximum Withdrawal points 50000", error(screen, R.id.edt_withdrawPoints));
        type(screen, R.id.edt_withdrawPoints, "6000");
        click(screen.findViewById(R.id.withdrawBtn));
        waitForToast("Insufficient Fund In Wallet");

        // Withdrawals are switched off and the opening moves to 11:00 AM. The new screen waits for
        // that time, which shows the changed settings arrived; the toast reset lets the check read
        // only this refusal.
        stub.setAdmin("iswithdrwaltenable", false);
        stub.setAdmin("WithdrwalOpenTime", "11:00 AM");
        ShadowToast.reset();
        View closed = withdraw("11:00 AM");
        type(closed, R.id.edt_withdrawPoints, "1000");
        click(closed.findViewById(R.id.withdrawBtn));
        assertEquals("You can not withdrawal this time.Please try on withdrawal time", ShadowToast.getTextOfLatestToast());
        // Unchanged: none of the refused requests took any points.
        assertEquals(5000, stub.walletOf(MOBILE));
    }

    @Test
    public void leavingBeforeTheReplyIsHarmless() {
        View screen = withdraw("10:00 AM");
        type(screen, R.id.edt_withdrawPoints, "1000");
        // Clicks without idle, so the request is still in flight when take removes the screen and
        // destroys it. closeScreens then leaves it alone, and the 1000 is still deducted once
        // withdrawalrequest.php has replied.
        screen.findViewById(R.id.withdrawBtn).performClick();
        take((Activity) screen.getContext()).pause().stop().destroy();
        waitForReply("withdrawalrequest.php", 1);
        assertEquals(4000, stub.walletOf(MOBILE));
    }

    /** Withdraw from the wallet page, once the admin settings (opening at that time) have arrived. */
    private View withdraw(String opens) {
        WalletReplaceActivity host = fromWalletPage(R.id.layout_withdraw);
        assertEquals("Withdraw Point", text(host, R.id.toolbarTitle));
        View screen = host.findViewById(R.id.layout);
        // The whole line is compared, so the wait ends only once settings with that opening time
        // and the 06:00 PM close have reached the screen.
        waitUntil("withdrawal settings",
                () -> text(screen, R.id.withdrawTxttime).equals("Withdrawal time: " + opens + " to 06:00 PM"));
        return screen;
    }
}
