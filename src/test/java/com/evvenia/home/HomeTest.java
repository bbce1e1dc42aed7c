/*
 * Tests the Home screen: markets in their order with results, times and status, and what tapping a
 * market or a tile starts. It also covers pull-to-refresh, the admin contact links, the welcome
 * popup, the update check, the app-wide Online and Offline reports, and how member status shapes
 * the menu or forces a logout. The stub is changed before a launch or a refresh to choose the
 * case. freshData gives a second launch in the same test a clean start, and markets looks the list
 * up anew because refresh replaces the HomeFragment.
 */
package com.evvenia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvenia.Activity.GameCategoriesActivity;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Activity.PlayGaliDeshawarActivity;
import com.evvenia.Activity.PreConstants;
import com.evvenia.Activity.SpinnerGameActivity;
import com.evvenia.Activity.StarLineMarketActivity;
import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.Chat.ChatActivity;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.NavigationPackage.HomeFragment;
import com.evvenia.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

public class HomeTest extends HomeBase {

    private static RecyclerView markets(HomePageActivity a) {
        // The HomeFragment is looked up on each call, so the list belongs to the current fragment
        // after a refresh.
        return homeFragment(a).getView().findViewById(R.id.marketListRecycler);
    }

    @Test
    public void homeListsTheMarketsByOpenTimeWithResultsAndTimes() {
        // A result for market 101 is declared for today before launch, so the first row shows it.
        stub.declareMarketResult("101", LocalDate.now().toString(), "123", "456");
        HomePageActivity a = home(MOBILE);
        RecyclerView list = markets(a);
        String[] names = {"Kalyan Morning", "Milan Day", "Main Bazar", "Rajdhani Night"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(list, i), R.id.market_name));
        }
        View first = row(list, 0);
        // The result is shown as open panel, two middle digits and close panel.
        assertEquals("123-65-456", text(first, R.id.market_winning_number));
        assertEquals("Open - 10:00 AM", text(first, R.id.market_open_time));
        assertEquals("Close - 11:00 AM", text(first, R.id.market_close_time));
        // The first market is running and the last is closed.
        assertEquals("Running", text(first, R.id.status_text));
        assertEquals("Closed", text(row(list, 3), R.id.status_text));
        View home = homeFragment(a).getView();
        assertEquals("Fast deposits and withdrawals", text(home, R.id.txt_hometitle1));
        assertEquals("Results declared on time", text(home, R.id.txt_hometitle2));
        assertEquals("Test Player", text(home, R.id.userNamee));
        // The wallet balance is waited for because it can arrive after the markets.
        waitUntil("the wallet", () -> text(homeFragment(a).getView(), R.id.txtWalletBalance).endsWith("5000"));
    }

    @Test
    public void anActiveMarketOpensItsGameCategories() {
        HomePageActivity a = home(MOBILE);
        Intent next = clickStarts(a, row(markets(a), 0));
        assertEquals(GameCategoriesActivity.class.getName(), next.getComponent().getClassName());
        // Tapping an active market starts game categories with the market's id, name and status as
        // extras.
        assertEquals("101", next.getStringExtra("marketId"));
        assertEquals("Kalyan Morning", next.getStringExtra("marketName"));
        assertEquals("Active", next.getStringExtra("marketStatus"));
    }

    @Test
    public void closedAndBettingMarketsShakeAndSaySo() {
        HomePageActivity a = home(MOBILE);
        // Earlier starts are dropped so that the final check can show these taps started nothing.
        drain(a);
        View betting = row(markets(a), 2);
        betting.performClick();
        assertEquals("Betting Closed", ShadowToast.getTextOfLatestToast());
        View closed = row(markets(a), 3);
        closed.performClick();
        assertEquals("Market is Closed", ShadowToast.getTextOfLatestToast());
        // A closed market answers with a toast and an animation on its row.
        assertNotNull(closed.getAnimation());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Pulls Home down and waits for the Home that the reloaded profile puts in its place. */
    private void refresh(HomePageActivity a) throws Exception {
        HomeFragment before = homeFragment(a);
        SwipeRefreshLayout swipe = before.getView().findViewById(R.id.homePageSwipe);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // on it does what a pull would do without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refresh puts a new HomeFragment in place, so the wait compares by identity with the one
        // from before.
        waitUntil("the new Home", () -> homeFragment(a) != null && homeFragment(a) != before && homeFragment(a).isResumed());
    }

    @Test
    public void swipeToRefreshReloadsTheMarketsAndKeepsTheNotices() throws Exception {
        HomePageActivity a = home(MOBILE);
        // The status changes only on the server, so the running row can only come from the reload.
        stub.setMarketStatus("103", "Active");
        refresh(a);
        waitUntil("Rajdhani Night running", () -> "Running".equals(text(row(markets(a), 3), R.id.status_text)));
        View home = homeFragment(a).getView();
        // The notice titles must survive the reload.
        assertEquals("Fast deposits and withdrawals", text(home, R.id.txt_hometitle1));
        assertEquals("Results declared on time", text(home, R.id.txt_hometitle2));
    }

    @Test
    public void refreshOfAPendingMemberEndsWithTheAdminDetails() throws Exception {
        // The pending member is used.
        HomePageActivity a = home("9000000003");
        // The profile call fails during the refresh.
        stub.failWith("membeProfileDetails.php", 500);
        // The count of admin_details.php replies is taken first, so the wait below is for the
        // reply this refresh causes.
        int served = stub.served("admin_details.php");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(homeFragment(a).getView().findViewById(R.id.homePageSwipe))).onRefresh();
        // The progress dialog shows right after onRefresh. It is dismissed only after the admin
        // details reply, even though the profile reply failed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForReply("admin_details.php", served + 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tilesOpenTheirGames() {
        HomePageActivity a = home(MOBILE);
        View home = homeFragment(a).getView();
        Intent starLine = clickStarts(a, home.findViewById(R.id.startLineLayout));
        assertEquals(StarLineMarketActivity.class.getName(), starLine.getComponent().getClassName());
        // The two star-line tiles open the same activity with different MarketType extras.
        assertEquals("starline_market", starLine.getStringExtra("MarketType"));
        assertEquals("starline_market_one", clickStarts(a, home.findViewById(R.id.btn_starline2)).getStringExtra("MarketType"));
        assertEquals(PlayGaliDeshawarActivity.class.getName(),
                clickStarts(a, home.findViewById(R.id.galideshwar)).getComponent().getClassName());
        assertEquals(SpinnerGameActivity.class.getName(),
                clickStarts(a, home.findViewById(R.id.roulatteGame)).getComponent().getClassName());
        // Both add-point tiles open WalletReplaceActivity with typeId "1".
        for (int tile : new int[] {R.id.layout_addpoint, R.id.btnAddPoint}) {
            Intent add = clickStarts(a, home.findViewById(tile));
            assertEquals(WalletReplaceActivity.class.getName(), add.getComponent().getClassName());
            assertEquals("1", add.getStringExtra("typeId"));
        }
        assertEquals(ChatActivity.class.getName(), clickStarts(a, home.findViewById(R.id.fab)).getComponent().getClassName());
    }

    @Test
    public void callWhatsAppAndTelegramReachTheAdmin() {
        HomePageActivity a = home(MOBILE);
        // The tap waits until the admin's number is on screen, since the dial intent uses it.
        waitUntil("the admin's number", () -> "9988776655".equals(text(homeFragment(a).getView(), R.id.dailNumber)));
        View home = homeFragment(a).getView();
        Intent call = clickStarts(a, home.findViewById(R.id.dailPhoneNumberLinearLayout));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9988776655", call.getDataString());
        assertEquals("http://api.whatsapp.com/send?phone=+919988776655",
                clickStarts(a, home.findViewById(R.id.linear_layoutWhatsapp)).getDataString());
        assertEquals("https://telegram.me/evvenia_support",
                clickStarts(a, home.findViewById(R.id.layoutTelegram)).getDataString());
    }

    @Test
    public void callAndWhatsAppTakeAdminNumbersThatComeLater() {
        HomePageActivity a = home(MOBILE);
        // The admin numbers change on the server after Home is up. getAdminDetails is called
        // directly to fetch them again.
        stub.setAdmin("mobile", "9111122222");
        stub.setAdmin("whatsapp_number", "9111133333");
        FetchDataRepository.getAdminDetails();
        // HomeFragment.mobileNum is static. Once it changes, the shown numbers and the dial intent
        // must follow it.
        waitUntil("the new numbers", () -> "9111122222".equals(HomeFragment.mobileNum));
        View home = homeFragment(a).getView();
        assertEquals("9111133333", text(home, R.id.chatWhatsappNumber));
        assertEquals("9111122222", text(home, R.id.dailNumber));
        assertEquals("tel:9111122222", clickStarts(a, home.findViewById(R.id.dailPhoneNumberLinearLayout)).getDataString());
    }

    @Test
    public void welcomePopupShowsOncePerProcess() throws Exception {
        // The @Before setup marks the popup as shown. Clearing the flag lets this launch show it.
        PreConstants.isfirstopened = false;
        home(MOBILE);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Welcome to Evvenia", ((TextView) popup.findViewById(R.id.txt_weltitle)).getText().toString());
        assertEquals("Welcome! Good luck with your games.", ((TextView) popup.findViewById(R.id.txt_Desc)).getText().toString());
        popup.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(popup.isShowing());
        // freshData leaves PreConstants.isfirstopened as the first launch left it. The second
        // launch therefore opens no dialog, and the latest dialog stays the closed popup.
        freshData();
        home(MOBILE);
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        home(MOBILE);
        // The stub's version is not newer here. After the one check, the loop idles and sleeps for
        // about a second, twenty rounds of 50 ms, so a late dialog would have time to appear.
        waitUntil("the update check", () -> stub.updateChecks() == 1);
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        freshData();
        // A latest version of 2.0 is newer, so the update dialog must show. Its positive button
        // starts a view of the update link.
        stub.setLatestVersion(2.0);
        HomePageActivity a = home(MOBILE);
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We have added new features. Update now?", shadowOf(dialog).getMessage().toString());
        Intent update = clickStarts(a, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://updates.example/evvenia-latest.apk", update.getDataString());
    }

    @Test
    public void pendingTilesDoNothingBeforeTheAdminDetailsCome() {
        // admin_details.php fails, so home() cannot be used: it waits for admin details that never
        // come. The launch and wait are done by hand instead.
        stub.failWith("admin_details.php", 500);
        loginAs("9000000003");
        HomePageActivity a = launch(HomePageActivity.class);
        waitUntil("the pending member's home", () -> homeFragment(a) != null && homeFragment(a).isResumed()
                && "Pending".equals(HomePageActivity.member_status));
        drain(a);
        // None of the six tiles may start anything while a pending member has no admin details.
        for (int tile : new int[] {R.id.roulatteGame, R.id.startLineLayout, R.id.btn_starline2, R.id.galideshwar,
                R.id.layout_addpoint, R.id.btnAddPoint}) {
            homeFragment(a).getView().findViewById(tile).performClick();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void updateCheckReadsTheMinorVersionAsANumber() {
        // versionName "1.10" against a latest of 1.9 would count as older if read as a decimal,
        // 1.1 below 1.9. Read as a minor number, 10 is above 9. No dialog therefore means the
        // minor part is compared as a number.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.10";
        stub.setLatestVersion(1.9);
        home(MOBILE);
        // The dialog is checked only after the version reply has come.
        waitForReply("ApkVersionCheck.json", 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appLifecycleReportsOnlineAndOffline() throws Exception {
        loginAs(MOBILE);
        // Android creates this provider when the process starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        // setup takes LoginActivity through create, start and resume, which brings the app to the
        // foreground and reports Online.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil("Online", () -> "Online".equals(stub.loginStatusOf(MOBILE)));
        login.pause().stop();
        // ProcessLifecycleOwner reports the app stopped only after a short delay. Advancing the
        // main looper by a second lets that report, and with it Offline, go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("Offline", () -> "Offline".equals(stub.loginStatusOf(MOBILE)));
    }

    @Test
    public void memberStatusSetsTheMenuOrLogsOut() throws Exception {
        HomePageActivity active = home(MOBILE);
        NavigationView nav = active.findViewById(R.id.nav_view);
        // An active member has the full menu and the toolbar balance.
        assertNotNull(nav.getMenu().findItem(R.id.nav_addFunds));
        assertEquals(View.VISIBLE, active.findViewById(R.id.wallet_balanceToolbar).getVisibility());

        freshData();
        HomePageActivity pending = home("9000000003");
        String message = "Your account is pending approval. Please contact admin.";
        nav = pending.findViewById(R.id.nav_view);
        // A pending member's menu is cut down to seven items without add funds. The balance is
        // hidden, the pending message replaces the second title, and market open times are hidden.
        assertEquals(7, nav.getMenu().size());
        assertNull(nav.getMenu().findItem(R.id.nav_addFunds));
        assertEquals(View.GONE, pending.findViewById(R.id.wallet_balanceToolbar).getVisibility());
        waitUntil("the pending message", () -> message.equals(text(homeFragment(pending).getView(), R.id.txt_hometitle2)));
        assertEquals(View.GONE, row(markets(pending), 0).findViewById(R.id.market_open_time).getVisibility());
        // After a refresh a tile tap only toasts the pending message and starts nothing.
        refresh(pending);
        drain(pending);
        homeFragment(pending).getView().findViewById(R.id.roulatteGame).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pending).getNextStartedActivity());

        // Banned and suspended members get a logout dialog naming their status. Confirming it
        // starts LoginActivity and clears CustomerId.
        for (String[] member : new String[][] {{"9000000005", "banned"}, {"9000000004", "suspended"}}) {
            freshData();
            loginAs(member[0]);
            HomePageActivity a = launch(HomePageActivity.class);
            // The wait is for the appcompat AlertDialog, not the android.app.AlertDialog imported
            // in this file.
            waitUntil("the forced logout", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Your account has been " + member[1] + ". You will be logged out.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            Intent next = clickStarts(a, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertNull(context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", null));
        }
    }
}
