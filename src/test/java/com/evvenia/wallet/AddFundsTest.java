/*
 * Drives the add-funds screen, opened from the wallet page, through a UPI deposit and its
 * refusals, and checks that the screen's banner rests while the activity is paused. Every test
 * starts with addFunds, which waits until the admin's deposit limits are shown, so no typing
 * happens before they load. The success test installs a payment app package, selects it, and
 * answers the UPI intent it starts with a success response that echoes the intent's own tr
 * parameter. The stub's wallet for MOBILE then rises from 5000 to 5500, and a new wallet page
 * shows the same balance.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AddFundsTest extends WalletTest {

    @Test
    public void upiSuccessRecordsTheDepositAndRaisesTheBalance() {
        // Registering the package with Robolectric's package manager before the screen opens makes
        // the app count as installed when the screen is built.
        PackageInfo phonePe = new PackageInfo();
        phonePe.packageName = "com.phonepe.app";
        shadowOf(context().getPackageManager()).installPackage(phonePe);

        View screen = addFunds();
        type(screen, R.id.wallet_amount_add, "500");
        click(screen.findViewById(R.id.layoutPhonepe));
        // Selecting the row shows its check mark, which is the only visible sign of the chosen app
        // before paying.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.check_phonepe).getVisibility());
        click(screen.findViewById(R.id.addmoney));

        Activity host = (Activity) screen.getContext();
        // waitForStart returns the intent the host started; its data is the UPI link whose query
        // parameters are checked below.
        Intent upi = waitForStart(host);
        Uri uri = upi.getData();
        assertEquals("com.phonepe.app", upi.getPackage());
        assertEquals("evvenia.phonepe@upi", uri.getQueryParameter("pa"));
        // The typed "500" comes back as "500.0", so the amount passes through a decimal number
        // before the link is built.
        assertEquals("500.0", uri.getQueryParameter("am"));

        // The reply goes back through the host's activity result as the "response" extra, and its
        // txnRef repeats the tr value the screen generated.
        shadowOf(host).receiveResult(upi, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=UPI1&responseCode=00&Status=SUCCESS&txnRef=" + uri.getQueryParameter("tr")));
        waitForToast("Add Money Request has been successfully sent");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.successAddmoneyCard).getVisibility());
        // The starting 5000 plus the 500 deposit gives 5500.
        assertEquals(5500, stub.walletOf(MOBILE));

        // A new wallet page must also show the raised balance, with the rupee sign and no
        // decimals.
        Activity page = walletPage();
        waitUntil("raised balance", () -> "₹5500".equals(text(page, R.id.txtWalletBlnc)));
    }

    @Test
    public void refusesMissingOrWrongAmountsAndNoApp() {
        View screen = addFunds();
        // An empty amount is refused with an error on the field itself, not with a toast.
        type(screen, R.id.wallet_amount_add, "");
        click(screen.findViewById(R.id.addmoney));
        assertEquals("enter amount", error(screen, R.id.wallet_amount_add));

        // Each row pairs an amount with its toast. The eleven-digit amount gets a different
        // message from the over-maximum 60000, and the in-range 500 is refused only because no app
        // was selected.
        String[][] refusals = {
                {"99999999999", "Please enter a valid amount"},
                {"50", "Minimum Deposit Amount is ₹100"},
                {"60000", "Maximum Deposit Amount is ₹50000"},
                {"500", "Please select any payment app"}};
        for (String[] r : refusals) {
            // Toasts are reset each round, so the latest toast belongs to this tap; the amount is
            // the assertion message, so a failure names its case.
            ShadowToast.reset();
            type(screen, R.id.wallet_amount_add, r[0]);
            click(screen.findViewById(R.id.addmoney));
            assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
        }
        // After every refusal the balance is still the starting 5000.
        assertEquals(5000, stub.walletOf(MOBILE));
    }

    @Test
    public void bannerRestsWhilePausedAndRunsAgainOnResume() {
        View screen = addFunds();
        // take returns a controller for the screen's activity, so the test can drive its
        // lifecycle.
        ActivityController<?> host = take((Activity) screen.getContext());
        host.pause();
        // The banner is cleared so any refresh shows: 30 idle seconds while paused must leave it
        // empty, and the same wait after resume must fill it.
        type(screen, R.id.notificationText, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("", text(screen, R.id.notificationText));
        host.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotEquals("", text(screen, R.id.notificationText));
        host.pause().stop().destroy();
    }

    /** Add funds from the wallet page, once the admin's limits have arrived. */
    private View addFunds() {
        WalletReplaceActivity host = fromWalletPage(R.id.layout_addFunds);
        assertEquals("Add Fund", text(host, R.id.toolbarTitle));
        View screen = host.findViewById(R.id.addMoneytopLayout);
        // The maximum is shown with a thousands separator; once it appears, the limits have
        // arrived.
        waitUntil("deposit limits", () -> text(screen, R.id.txt_maxamount).equals("Max: ₹50,000"));
        return screen;
    }
}
