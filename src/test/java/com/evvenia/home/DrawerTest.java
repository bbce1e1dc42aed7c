/*
 * Checks every drawer screen of Home: that each menu item opens its fragment, and what the header
 * and toolbar show. It also covers changing the password, logging out, game rates, back
 * navigation, invite, rate app, contact and how-to-play. Each test starts from home(MOBILE) in
 * HomeBase. open picks a menu item and returns the fragment the navigation host shows, and
 * clickStarts empties earlier starts before clicking. The server behind stub holds state across
 * calls within a test (password, login status, failures), so later steps see what earlier ones
 * changed.
 */
package com.evvenia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Activity.NotificationActivity;
import com.evvenia.Activity.WalletPageActivity;
import com.evvenia.Fragments.GameRateFragment;
import com.evvenia.Fragments.ManageAllPaymentFragment;
import com.evvenia.NavigationPackage.AddFundsFragment;
import com.evvenia.NavigationPackage.AppRateFragment;
import com.evvenia.NavigationPackage.BidHistoryFragment;
import com.evvenia.NavigationPackage.ChangePasswordFragment;
import com.evvenia.NavigationPackage.ContactUsFragment;
import com.evvenia.NavigationPackage.HomeFragment;
import com.evvenia.NavigationPackage.HowToPlayFragment;
import com.evvenia.NavigationPackage.InviteEarnFragment;
import com.evvenia.NavigationPackage.LogoutFragment;
import com.evvenia.NavigationPackage.ManageBankDetailsFragment;
import com.evvenia.NavigationPackage.TransectionHistory;
import com.evvenia.NavigationPackage.TransferMoneyFragment;
import com.evvenia.NavigationPackage.WinningHistoryFrgment;
import com.evvenia.NavigationPackage.WithdrawPointsFragment;
import com.evvenia.R;
import com.google.android.material.navigation.NavigationView;

import com.sun.net.httpserver.HttpServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

public class DrawerTest extends HomeBase {

    @Test
    public void everyDrawerItemOpensItsScreen() {
        HomePageActivity a = home(MOBILE);
        // Each entry pairs a menu id with the fragment class it must show.
        Object[][] items = {
                {R.id.nav_home, HomeFragment.class}, {R.id.nav_manageBank, ManageBankDetailsFragment.class},
                {R.id.nav_managePayment, ManageAllPaymentFragment.class}, {R.id.nav_addFunds, AddFundsFragment.class},
                {R.id.nav_wallet_history, TransectionHistory.class}, {R.id.nav_transferFunds, TransferMoneyFragment.class},
                {R.id.nav_withdrawFunds, WithdrawPointsFragment.class}, {R.id.nav_changePassword, ChangePasswordFragment.class},
                {R.id.nav_bidHistory, BidHistoryFragment.class}, {R.id.nav_gameRate, GameRateFragment.class},
                {R.id.nav_howToPlay, HowToPlayFragment.class}, {R.id.nav_contactUs, ContactUsFragment.class},
                {R.id.nav_RateApp, AppRateFragment.class}, {R.id.nav_winning_history, WinningHistoryFrgment.class},
                {R.id.nav_Refer, InviteEarnFragment.class}, {R.id.nav_logout, LogoutFragment.class}};
        // Comparing the table's length with the menu's size makes a menu item added to the drawer
        // fail this test until it is listed here.
        assertEquals(items.length, ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().size());
        for (Object[] item : items) {
            Fragment screen = open(a, (Integer) item[0]);
            assertEquals(item[1], screen.getClass());
            // isResumed shows the transaction finished during open's idle, not only that the
            // fragment was created.
            assertTrue(screen.isResumed());
        }
    }

    @Test
    public void headerAndToolbarShowTheMember() {
        HomePageActivity a = home(MOBILE);
        View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Test Player", text(header, R.id.userNameHeader));
        assertEquals(MOBILE, text(header, R.id.headerMemberMobileNumber));
        assertEquals("Version 1.0 (1)", text(a.getWindow().getDecorView(), R.id.navFooterVersion));
        View balance = a.findViewById(R.id.wallet_balanceToolbar);
        assertEquals("₹5000", ((android.widget.TextView) balance).getText().toString());
        // The badge count is waited for, unlike the header and balance texts asserted just above,
        // because it may not be set yet when home returns.
        waitUntil("the badge", () -> "2".equals(text(a.getWindow().getDecorView(), R.id.notification_badge)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.notification_badge).getVisibility());
        // Tapping the toolbar balance opens the wallet page and tapping the bell opens
        // notifications. clickStarts drains first, so each intent is the one this click made.
        assertEquals(WalletPageActivity.class.getName(), clickStarts(a, balance).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(),
                clickStarts(a, a.findViewById(R.id.notification_icon)).getComponent().getClassName());
    }

    /**
     * Fills the three fields in order and taps the screen's submit button, whose id is
     * btnAddPoints.
     */
    private static void changePassword(View screen, String old, String fresh, String confirm) {
        type(screen, R.id.edt_OldPassword, old);
        type(screen, R.id.edt_NewPassword, fresh);
        type(screen, R.id.edt_ConfirmNewPassword, confirm);
        screen.findViewById(R.id.btnAddPoints).performClick();
    }

    @Test
    public void changePasswordSetsTheNewOne() throws Exception {
        HomePageActivity a = home(MOBILE);
        View screen = open(a, R.id.nav_changePassword).getView();
        // Earlier starts are drained so that waitForStart below returns the start the password
        // change causes.
        drain(a);
        changePassword(screen, PASSWORD, "newpass9", "newpass9");
        waitForToast("Password change successfully");
        // A successful change relaunches HomePageActivity.
        assertEquals(HomePageActivity.class.getName(), waitForStart(a).getComponent().getClassName());
        // The new password is checked against the server itself: a direct POST to userLogin.php
        // with it must answer with a success status.
        Request login = new Request.Builder().url(stub.baseUrl() + "userLogin.php")
                .post(new FormBody.Builder().add("mobileNum", MOBILE).add("password", "newpass9").build()).build();
        assertTrue(new OkHttpClient().newCall(login).execute().body().string().contains("\"status\":\"success\""));
    }

    @Test
    public void changePasswordRefusals() {
        HomePageActivity a = home(MOBILE);
        View screen = open(a, R.id.nav_changePassword).getView();
        // Empty fields are refused one at a time in the order old, new, confirm. Each refusal sets
        // an error on the first empty field and sends nothing.
        changePassword(screen, "", "", "");
        assertEquals("Enter old password", ((EditText) screen.findViewById(R.id.edt_OldPassword)).getError().toString());
        changePassword(screen, PASSWORD, "", "");
        assertEquals("Enter new password", ((EditText) screen.findViewById(R.id.edt_NewPassword)).getError().toString());
        changePassword(screen, PASSWORD, "newpass9", "");
        assertEquals("Enter confirm password", ((EditText) screen.findViewById(R.id.edt_ConfirmNewPassword)).getError().toString());
        // A confirm that differs from the new password is refused with a toast.
        changePassword(screen, PASSWORD, "newpass9", "other999");
        waitForToast("Both password can't match");
        changePassword(screen, "wrong111", "newpass9", "newpass9");
        waitForToast("Old password is incorrect");
        // The match is case-sensitive: "newpass9" against "NEWPASS9" is refused like any other
        // mismatch.
        changePassword(screen, PASSWORD, "newpass9", "NEWPASS9");
        waitForToast("Both password can't match");
        // From here change_password.php answers 500. The progress dialog is taken right after the
        // click and must be dismissed once the failure toast shows.
        stub.failWith("change_password.php", 500);
        changePassword(screen, PASSWORD, "newpass9", "newpass9");
        Dialog progress = ShadowDialog.getLatestDialog();
        waitForToast("Password can't change");
        assertFalse(progress.isShowing());
    }

    @Test
    public void logOutSendsOfflineAndClearsTheMember() {
        HomePageActivity a = home(MOBILE);
        // Online is awaited first, so the Offline awaited later is a change the logout caused and
        // not the status before it.
        waitUntil("Online", () -> "Online".equals(stub.loginStatusOf(MOBILE)));
        open(a, R.id.nav_logout);
        // The logout item shows a confirmation dialog instead of leaving at once. Only its yes
        // button starts LoginActivity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Intent next = clickStarts(a, confirm.findViewById(R.id.btn_yes));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitUntil("Offline", () -> "Offline".equals(stub.loginStatusOf(MOBILE)));
        // Logging out removes CustomerId from the CustomerDetails preferences.
        assertFalse(context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).contains("CustomerId"));
    }

    @Test
    public void gameRatesListTheStandInsRates() {
        HomePageActivity a = home(MOBILE);
        RecyclerView rates = open(a, R.id.nav_gameRate).getView().findViewById(R.id.recyclerViewRateList);
        // The list is read only once an adapter is set and holds all seven rates.
        waitUntil("the rates", () -> rates.getAdapter() != null && rates.getAdapter().getItemCount() == 7);
        // HomeBase.row measures with an unspecified height, so every row gets a holder and row 6
        // can be read without scrolling.
        assertEquals("Single Digit", text(row(rates, 0), R.id.game_rate_name));
        assertEquals("10 - 95", text(row(rates, 0), R.id.game_rate_amount));
        assertEquals("Full Sangam", text(row(rates, 6), R.id.game_rate_name));
        // Back from Game Rates must return to Home. The title text shows that Home's content is
        // back, not only its fragment.
        a.onBackPressed();
        waitUntil("Home", () -> homeFragment(a) != null && homeFragment(a).isResumed());
        assertEquals("Fast deposits and withdrawals", text(homeFragment(a).getView(), R.id.txt_hometitle1));
    }

    @Test
    public void backLeavesADrawerScreenForHomeAndOnHomeOnlyAsksToExit() {
        HomePageActivity a = home(MOBILE);
        // Back from any drawer screen returns to Home, and no exit dialog may appear on the way.
        for (int item : new int[] {R.id.nav_gameRate, R.id.nav_howToPlay}) {
            open(a, item);
            a.onBackPressed();
            idle();
            assertTrue(homeFragment(a).isResumed());
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
        // Kept so that the exit prompt can be shown to leave the same HomeFragment in place.
        HomeFragment home = homeFragment(a);
        // A back press on Home itself only shows the exit AlertDialog. The activity keeps running
        // and the same HomeFragment stays.
        a.onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertSame(home, homeFragment(a));
        assertFalse(a.isFinishing());
    }

    /** Game rates are left while the rates are on the way; they then fail, and nothing may break. */
    @Test
    public void gameRatesLeftBeforeTheirReplyAreNoTrouble() throws Exception {
        HomePageActivity a = home(MOBILE);
        // The latch is counted down only after the second open. The held game-rates reply
        // therefore arrives when How to Play has already replaced that screen.
        CountDownLatch left = new CountDownLatch(1);
        HttpServer held = heldUntil(left);
        open(a, R.id.nav_gameRate);
        open(a, R.id.nav_howToPlay);
        left.countDown();
        // settle lets the late reply and its failure be handled. The test passes if nothing
        // throws. stop(0) then shuts the held server down with no delay.
        settle();
        held.stop(0);
    }

    @Test
    public void howToPlayShowsTheTextAndVideo() {
        HomePageActivity a = home(MOBILE);
        View screen = open(a, R.id.nav_howToPlay).getView();
        String video = "https://video.example/how-to-play";
        // The link is waited for because it arrives with the how-to-play reply. Clicking it must
        // start a view of the same address.
        waitUntil("the video link", () -> video.equals(text(screen, R.id.youtube_link)));
        // The description is trimmed, so whitespace around the shown text does not affect the
        // comparison.
        assertEquals("Pick a market, choose a game, enter your numbers and points.", text(screen, R.id.txt_Desc).trim());
        assertEquals(video, clickStarts(a, screen.findViewById(R.id.youtube_link)).getDataString());
    }

    @Test
    public void inviteSharesTheMembersLink() {
        HomePageActivity a = home(MOBILE);
        // Earlier starts are dropped so that the share chooser is the first start waitForStart
        // sees.
        drain(a);
        open(a, R.id.nav_Refer);
        // Opening Refer starts at once a chooser wrapping an ACTION_SEND. Its text ends with the
        // app link carrying the member's id as ref.
        Intent chooser = waitForStart(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://evvenia.example/app?ref=" + stub.memberIdOf(MOBILE)));
    }

    @Test
    public void rateAppOpensTheAppLink() {
        HomePageActivity a = home(MOBILE);
        drain(a);
        // Rate App starts an ACTION_VIEW of the app link straight away, with no screen to tap.
        open(a, R.id.nav_RateApp);
        Intent rate = waitForStart(a);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://evvenia.example/app", rate.getDataString());
    }

    @Test
    public void contactUsCallsAndWhatsAppsTheAdmin() {
        HomePageActivity a = home(MOBILE);
        View screen = open(a, R.id.nav_contactUs).getView();
        // Both the call number and the WhatsApp number shown come from the admin details loaded
        // before home returned.
        assertEquals("9988776655", text(screen, R.id.adminPhoneNumberText));
        assertEquals("9988776655", text(screen, R.id.adminPhoneWhatsappNumberText));
        // The tap goes to the surrounding layout, not the number's text view.
        Intent call = clickStarts(a, screen.findViewById(R.id.adminPhoneNumberLayout));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9988776655", call.getDataString());
        // The WhatsApp link puts +91 before the admin's ten-digit number.
        assertEquals("http://api.whatsapp.com/send?phone=+919988776655",
                clickStarts(a, screen.findViewById(R.id.adminWhatsappLayout)).getDataString());
    }
}
