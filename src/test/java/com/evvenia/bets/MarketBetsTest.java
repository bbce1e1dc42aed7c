/*
 * Tests market betting against stub with a member logged in before each test: the category tiles,
 * the seven ReplaceActivity bid screens, the tabs MyAdapter builds, and the market chart page. The
 * helpers at the end act out user steps: bidScreen launches a screen and waits until the static
 * LiveData fields in FetchDataRepository hold new objects, pick, type and submit drive it, and
 * placed waits for the success card and checks the wallet held by stub. The wallet starts at 5000,
 * so each expected balance is 5000 minus points times the number of bids. Because those LiveData
 * fields are shared by every test, freshness is judged by object identity rather than by null.
 */
package com.evvenia.bets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.evvenia.Activity.GameCategoriesActivity;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.MarketChartListActivity;
import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.AdapterClasses.MyAdapter;
import com.evvenia.AppTest;
import com.evvenia.Models.TabGameList;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.evvenia.gali.Rows;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Market bets: the game categories and the tabs a market can show, the seven bid screens and the market chart. */
public class MarketBetsTest extends AppTest {
    /**
     * Market id and name sent in every intent; market 102 is also the one whose chart has no data.
     */
    private static final String MARKET = "102";
    private static final String NAME = "Milan Day";

    @Before
    public void member() {
        // Runs before each test so every screen finds a logged-in member; any media source then
        // reports a 500 ms duration and no preparation delay, so the success sound can play under
        // Robolectric.
        loginAs(MOBILE);
        // The success sound: the device's player is the host's part.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void categoryTilesOpenTheSevenBidScreens() {
        GameCategoriesActivity categories = launch(GameCategoriesActivity.class, new Intent(context(), GameCategoriesActivity.class)
                .putExtra("marketStatus", "Active").putExtra("marketId", MARKET).putExtra("marketName", NAME));
        waitUntil("the game tiles", () -> categories.findViewById(R.id.imgFullSangam) != null);
        assertEquals(NAME, text(categories.findViewById(R.id.toolbar), R.id.toolbarTitle));
        assertEquals("GAME", ((TabLayout) categories.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        // Tiles and typeIds are parallel arrays, and the index also fixes gameChoiceId as i + 1,
        // so Half Sangam at i = 5 must send typeId 9 with choice 6.
        int[] tiles = {R.id.imgSingleDigit, R.id.imgJodiDigit, R.id.imgSinglePanna, R.id.imgDoublePanna,
                R.id.imgTriplePanna, R.id.imgHalfSangam, R.id.imgFullSangam};
        String[] typeIds = {"3", "4", "5", "6", "7", "9", "10"};
        for (int i = 0; i < tiles.length; i++) {
            categories.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(categories).getNextStartedActivity();
            assertEquals(ReplaceActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(typeIds[i], next.getStringExtra("typeId"));
            assertEquals(i + 1, next.getIntExtra("gameChoiceId", 0));
            assertEquals(MARKET, next.getStringExtra("marketId"));
            assertEquals("market", next.getStringExtra("status"));
        }
    }

    @Test
    public void singleDigit() {
        // Two numbers at 20 points each on Close: the total reads ₹40 and the wallet ends at 5000
        // - 40 = 4960.
        View screen = bidScreen("3", 1);
        pick(screen, R.id.SingleDigitetextView, "5");
        pick(screen, R.id.SingleDigitetextView, "7");
        type(screen, R.id.edtSinglePoints, "20");
        screen.findViewById(R.id.radioBtnCloseSingleDigite).performClick();
        assertEquals("₹40/-", text(screen, R.id.openGameTotalAmount));
        assertEquals(List.of("5 / 20", "7 / 20"), yourBids(screen.findViewById(R.id.game_list_recycler)));
        submit(screen, R.id.submitSingleDigite);
        placed(screen, R.id.successSingleDigiteBat, 4960);
    }

    @Test
    public void jodi() {
        View screen = bidScreen("4", 2);
        // Three numbers at 12 make ₹36; removing 83 leaves two, ₹24, so the wallet ends at 5000 -
        // 24 = 4976.
        pick(screen, R.id.DoubleDigiteNumbertextView, "38");
        pick(screen, R.id.DoubleDigiteNumbertextView, "83");
        pick(screen, R.id.DoubleDigiteNumbertextView, "46");
        type(screen, R.id.doubledigitPoints, "12");
        RecyclerView bids = screen.findViewById(R.id.game_list_recycler);
        assertEquals(List.of("38 / 12", "83 / 12", "46 / 12"), yourBids(bids));
        assertEquals("₹36/-", text(screen, R.id.openGameTotalAmount));
        removeBid(bids, "83");
        assertEquals(List.of("38 / 12", "46 / 12"), yourBids(bids));
        assertEquals("₹24/-", text(screen, R.id.openGameTotalAmount));
        // The jodi screen submits through the view id named submitSingleDigite.
        submit(screen, R.id.submitSingleDigite);
        placed(screen, R.id.successDoubleDigiteBat, 4976);
    }

    @Test
    public void singlePana() {
        View screen = bidScreen("5", 3);
        pick(screen, R.id.SinglePanaNumbertextView, "137");
        // One number at 30 points leaves 5000 - 30 = 4970.
        type(screen, R.id.edtSinglePanaPoints, "30");
        submit(screen, R.id.submitSinglePana);
        placed(screen, R.id.successSinglePanaBat, 4970);
    }

    @Test
    public void doublePana() {
        View screen = bidScreen("6", 4);
        // Two numbers at 10 on Close leave 5000 - 20 = 4980.
        pick(screen, R.id.DoublePanaNumbertextView, "112");
        pick(screen, R.id.DoublePanaNumbertextView, "455");
        type(screen, R.id.edtDoublePanaPoints, "10");
        screen.findViewById(R.id.radioBtnCloseDoublePana).performClick();
        submit(screen, R.id.submitDoublePana);
        placed(screen, R.id.successDoublePanaBat, 4980);
    }

    @Test
    public void triplePana() {
        View screen = bidScreen("7", 5);
        pick(screen, R.id.TriplePanaNumbertextView, "777");
        // One number at 100 points leaves 4900.
        type(screen, R.id.edtTriplePanaPoints, "100");
        submit(screen, R.id.submitTriplePana);
        placed(screen, R.id.successTriplePanaBat, 4900);
    }

    @Test
    public void halfSangam() {
        View screen = bidScreen("9", 6);
        // The Close side is chosen first, so the digit comes from the close picker and the pana
        // from the open one.
        screen.findViewById(R.id.radioBtnCloseHalfSangam).performClick();
        pick(screen, R.id.HalfSangamCloseDigite, "4");
        // The pana list is counted before and after a pick; equal counts show that picking removes
        // nothing from the list.
        int panas = pickerRows(screen, R.id.HalfSangmaOpenPana);
        pick(screen, R.id.HalfSangmaOpenPana, "269");
        assertEquals(panas, pickerRows(screen, R.id.HalfSangmaOpenPana));
        // A second pick replaces the field's value with 130 rather than adding to it; 25 points
        // then leave 4975.
        pick(screen, R.id.HalfSangmaOpenPana, "130");
        assertEquals("130", text(screen, R.id.HalfSangmaOpenPana));
        type(screen, R.id.halfSangamClosePoints, "25");
        submit(screen, R.id.submitHalfSangam);
        placed(screen, R.id.successHalfSangamBat, 4975);
    }

    @Test
    public void fullSangam() {
        View screen = bidScreen("10", 7);
        // Both pana pickers must offer the same number of rows, each field keeps only its own
        // pick, and 10 points leave 4990.
        int panas = pickerRows(screen, R.id.fullSangamOpenPana);
        pick(screen, R.id.fullSangamOpenPana, "269");
        assertEquals(panas, pickerRows(screen, R.id.fullSangmaClosePana));
        pick(screen, R.id.fullSangmaClosePana, "358");
        assertEquals("269", text(screen, R.id.fullSangamOpenPana));
        assertEquals("358", text(screen, R.id.fullSangmaClosePana));
        type(screen, R.id.fullSangamPoints, "10");
        submit(screen, R.id.submitFullSangam);
        placed(screen, R.id.successFullSangamBat, 4990);
    }

    /** The open result is out: an Open bid is refused, then the same screen bids other numbers on Close. */
    @Test
    public void panaScreensChargeASecondSubmitOnlyForItsOwnNumbers() {
        // Today's open result is declared with no close result, so an Open bid on a pana screen is
        // refused with the closed-market toast.
        stub.declareMarketResult(MARKET, LocalDate.now().toString(), "678", null);
        // Each row is typeId, gameChoiceId, then the ids of the number field, points field, Close
        // radio, submit button and success card, read by position below.
        int[][] screens = {
                {5, 3, R.id.SinglePanaNumbertextView, R.id.edtSinglePanaPoints, R.id.radioBtnCloseSinglePana, R.id.submitSinglePana, R.id.successSinglePanaBat},
                {6, 4, R.id.DoublePanaNumbertextView, R.id.edtDoublePanaPoints, R.id.radioBtnCloseDoublePana, R.id.submitDoublePana, R.id.successDoublePanaBat},
                {7, 5, R.id.TriplePanaNumbertextView, R.id.edtTriplePanaPoints, R.id.radioBtnCloseTriplePana, R.id.submitTriplePana, R.id.successTriplePanaBat}};
        String[][] numbers = {{"124", "125"}, {"113", "114"}, {"111", "222"}};
        // Only the Close submit is charged, 10 each time, so the expected balance runs 4990, 4980,
        // 4970 across the three screens.
        int wallet = 5000;
        for (int i = 0; i < screens.length; i++) {
            int[] s = screens[i];
            View screen = bidScreen(String.valueOf(s[0]), s[1]);
            pick(screen, s[2], numbers[i][0]);
            type(screen, s[3], "10");
            submit(screen, s[5]);
            waitForToast("Market Betting closed");
            // Clears the refusal toast so the following toast checks see only new toasts.
            ShadowToast.reset();
            // Picking the refused number again takes it out of the list, so the Close submit
            // carries only the second number and costs 10, not 20.
            pick(screen, s[2], numbers[i][0]);
            pick(screen, s[2], numbers[i][1]);
            screen.findViewById(s[4]).performClick();
            submit(screen, s[5]);
            wallet -= 10;
            placed(screen, s[6], wallet);
        }
    }

    @Test
    public void amountsOutsideTheRulesAreRefused() {
        View screen = bidScreen("3", 1);
        // With nothing picked the submit is refused before the amount is looked at.
        submit(screen, R.id.submitSingleDigite);
        waitForToast("Please select number for betting");
        pick(screen, R.id.SingleDigitetextView, "5");
        submit(screen, R.id.submitSingleDigite);
        assertEquals("Please enter amount", String.valueOf(((EditText) screen.findViewById(R.id.edtSinglePoints)).getError()));
        // Each pair is an amount and its toast: zero, 5 below the minimum of 10, and 10001 above
        // the maximum of 10000.
        String[][] refused = {{"0", "Please Enter Valid Amount"}, {"5", "Minimum betting amount is 10"},
                {"10001", "maximum betting amount is 10000"}};
        for (String[] r : refused) {
            type(screen, R.id.edtSinglePoints, r[0]);
            submit(screen, R.id.submitSingleDigite);
            waitForToast(r[1]);
        }
        // With 5 still picked, adding 6 at 2600 points makes 5200, more than the 5000 wallet, so
        // the wallet check refuses and the balance is untouched.
        pick(screen, R.id.SingleDigitetextView, "6");
        type(screen, R.id.edtSinglePoints, "2600");
        submit(screen, R.id.submitSingleDigite);
        waitForToast("Insufficient Amount Wallet");
        assertEquals(5000, stub.walletOf(MOBILE));
    }

    @Test
    public void closedMarketAndStoppedBettingAreRefused() {
        // Both screens are opened while the market is Active, and only then is it closed, so each
        // refusal comes from the submit itself.
        View jodi = bidScreen("4", 2);
        View sangam = bidScreen("10", 7);
        stub.setMarketStatus(MARKET, "Close");
        pick(jodi, R.id.DoubleDigiteNumbertextView, "27");
        type(jodi, R.id.doubledigitPoints, "10");
        submit(jodi, R.id.submitSingleDigite);
        waitForToast("Market Betting closed");
        pick(sangam, R.id.fullSangamOpenPana, "123");
        pick(sangam, R.id.fullSangmaClosePana, "456");
        type(sangam, R.id.fullSangamPoints, "10");
        submit(sangam, R.id.submitFullSangam);
        // The full sangam screen refuses a closed market with its own message rather than the one
        // the jodi screen uses.
        waitForToast("you can bet only on open time");

        stub.setMarketStatus(MARKET, "Active");
        // With the market Active again, the member's betting is switched off; a newly opened
        // screen gets the deactivation toast and no points are taken.
        stub.setBettingStatus(MOBILE, "Inactive");
        View single = bidScreen("3", 1);
        pick(single, R.id.SingleDigitetextView, "5");
        type(single, R.id.edtSinglePoints, "10");
        submit(single, R.id.submitSingleDigite);
        waitForToast("You Betting has been deactivated.Please Contact Admin to reactivate your Betting");
        assertEquals(5000, stub.walletOf(MOBILE));
    }

    /** An HTTP error status, then a refusal: each shows its message, the dialog goes and submit works again. */
    @Test
    public void anErrorStatusOrARefusedBidLeavesTheScreenUsable() {
        View screen = bidScreen("5", 3);
        pick(screen, R.id.SinglePanaNumbertextView, "137");
        type(screen, R.id.edtSinglePanaPoints, "30");
        // openGame.php answers 500, so the single pana submit must show the network toast, dismiss
        // its progress dialog and keep the button enabled.
        stub.failWith("openGame.php", 500);
        submit(screen, R.id.submitSinglePana);
        waitForToast("Network Connection Failure");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.findViewById(R.id.submitSinglePana).isEnabled());
        // Status 200 lets the next call through, where the inactive betting status gets the No Bet
        // refusal; the wallet stays at 5000 after both attempts.
        stub.failWith("openGame.php", 200);
        stub.setBettingStatus(MOBILE, "Inactive");
        submit(screen, R.id.submitSinglePana);
        waitForToast("No Bet");
        assertTrue(screen.findViewById(R.id.submitSinglePana).isEnabled());
        assertEquals(5000, stub.walletOf(MOBILE));
    }

    /** Rotation: the system re-creates the bid screen's fragment on its own. */
    @Test
    public void bidScreensSurviveRecreation() {
        for (String[] s : new String[][] {{"9", "Half Sangam"}, {"5", "Single Pana"}}) {
            // recreate destroys and rebuilds the activity, and the toolbar title must still name
            // the game from the typeId extra: 9 is Half Sangam, 5 is Single Pana.
            ActivityController<ReplaceActivity> controller = Robolectric.buildActivity(ReplaceActivity.class, bidIntent(s[0], 0)).setup();
            controller.recreate();
            idle();
            assertEquals(s[1], text(controller.get().findViewById(R.id.replaceMainActivity), R.id.toolbarTitle));
        }
    }

    /** The open game tab's total follows its numbers: cleared, or the last one removed, nothing is sent. */
    @Test
    public void openGameTotalFollowsItsNumbers() {
        View tab = gameTab(tabHost(), "2");
        type(tab, R.id.number_amount, "10");
        // A total of 20 at 10 points means the four typed digits make two bids.
        type(tab, R.id.number_betting, "1234");
        assertEquals("20", text(tab, R.id.openGameTotalAmount));
        // After clearing, a single digit makes no bid, so the submit is refused.
        type(tab, R.id.number_betting, "");
        type(tab, R.id.number_betting, "5");
        submit(tab, R.id.openGameContinue);
        waitForToast("please Enter Amount");
        ShadowToast.reset();
        type(tab, R.id.number_betting, "12");
        RecyclerView bids = tab.findViewById(R.id.game_list_recycler);
        assertEquals(List.of("12 / 10"), yourBids(bids));
        // Removing the last listed bid must also empty what is sent, so this submit is refused as
        // well and openGame.php is never served in this test.
        removeBid(bids, "12");
        submit(tab, R.id.openGameContinue);
        waitForToast("please Enter Amount");
        assertEquals(0, stub.served("openGame.php"));
    }

    /** After a rotation the categories tab opens its market's games, and the bet tabs still bet. */
    @Test
    public void gameTabsKeepTheirMarketThroughRotation() {
        // Game ids 1, 2 and 3 are the categories, open game and jantari tabs; each host is
        // recreated after its first tab is set up, and gameTab then sets a new adapter on the
        // rebuilt activity.
        for (String game : new String[] {"1", "2", "3"}) {
            ActivityController<GameCategoriesActivity> host = tabHost();
            gameTab(host, game);
            host.recreate();
            View tab = gameTab(host, game);
            if (game.equals("1")) {
                // The categories tab must still pass the market id, name and status it was given
                // before the rotation.
                tab.findViewById(R.id.imgSingleDigit).performClick();
                Intent next = shadowOf(host.get()).getNextStartedActivity();
                assertEquals(MARKET, next.getStringExtra("marketId"));
                assertEquals(NAME, next.getStringExtra("marketName"));
                assertEquals("Active", next.getStringExtra("marketStatus"));
            } else {
                // The balance is read before the bet, and the wait ends once exactly 10 has come
                // off it.
                int wallet = stub.walletOf(MOBILE);
                bet(tab, game);
                waitUntil("the bet", () -> stub.walletOf(MOBILE) == wallet - 10);
            }
        }
    }

    /** A bet tab's reply that comes after its screen closed is taken without a word. */
    @Test
    public void betTabsTakeAReplyAfterTheirScreenClosed() {
        String[][] tabs = {{"2", "openGame.php"}, {"3", "jantari_betting.php"}};
        for (String[] t : tabs) {
            ActivityController<GameCategoriesActivity> host = tabHost();
            bet(gameTab(host, t[0]), t[0]);
            // The activity is destroyed right after the submit, so the reply arrives with no
            // screen; waitForReply waits for one served call, and the test passes only if handling
            // it throws nothing.
            host.pause().stop().destroy();
            waitForReply(t[1], 1);
        }
        // Two bets of 10, one from each tab, leave 5000 - 20 = 4980.
        assertEquals(4980, stub.walletOf(MOBILE));
    }

    @Test
    public void chartShowsTheWeeksOfResults() {
        // Market 101 lists two weeks, each cell holding three values separated by line breaks; the
        // market in use here has none.
        assertTrue(chart("101").contains("<td>06 Jan 25 To 12 Jan 25</td><td>123<br/>65<br/>456</td>"));
        assertTrue(chart("101").contains("<td>13 Jan 25 To 19 Jan 25</td><td>359<br/>71<br/>470</td>"));
        assertTrue(chart(MARKET).contains("No Chart Data Available"));
    }

    // ----- the user's steps ---------------------------------------------------------------------

    /** ReplaceActivity with the extras a category tile passes, once its replies are in. */
    private View bidScreen(String typeId, int gameChoiceId) {
        // The three LiveData values are captured before launch; the wait ends only when all three
        // are different objects, so values left by an earlier test cannot satisfy it.
        Object[] before = shared();
        View screen = launch(ReplaceActivity.class, bidIntent(typeId, gameChoiceId)).findViewById(R.id.replaceMainActivity);
        waitUntil("the profile, limits and numbers", () -> {
            Object[] now = shared();
            return now[0] != before[0] && now[1] != before[1] && now[2] != before[2];
        });
        // The toolbar balance must show the wallet stub holds for MOBILE, prefixed with ₹.
        assertEquals("₹" + stub.walletOf(MOBILE), text(screen, R.id.wallet_balanceToolbar));
        return screen;
    }

    private Intent bidIntent(String typeId, int gameChoiceId) {
        return new Intent(context(), ReplaceActivity.class).putExtra("typeId", typeId)
                .putExtra("marketId", MARKET).putExtra("gameId", "1").putExtra("gameChoiceId", gameChoiceId)
                .putExtra("gameicon", "").putExtra("marketName", NAME).putExtra("marketStatus", "Active")
                .putExtra("status", "market");
    }

    /** The market's screen, its tab list not served, so a test can name the tab's game. */
    private ActivityController<GameCategoriesActivity> tabHost() {
        // The tab list call answers 500, so the activity shows a Server error toast instead of its
        // own tabs; gameTab waits for and clears that toast before it sets its own adapter.
        stub.failWith("selectGame.php", 500);
        return Robolectric.buildActivity(GameCategoriesActivity.class, new Intent(context(), GameCategoriesActivity.class)
                .putExtra("marketStatus", "Active").putExtra("marketId", MARKET).putExtra("marketName", NAME)).setup();
    }

    /** The tab MyAdapter makes for a game id (categories 1, open game 2, jantari 3), once the member's details are in. */
    private View gameTab(ActivityController<GameCategoriesActivity> host, String game) {
        GameCategoriesActivity screen = host.get();
        // The failure toast also follows a recreate while selectGame.php keeps answering 500, so
        // this wait holds on each call.
        waitForToast("Server error: 500");
        ShadowToast.reset();
        TabGameList tab = new TabGameList();
        tab.setMarket_game_id(game);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // A one-tab adapter whose only TabGameList carries the chosen game id; the pager is
        // returned so that lookups reach the tab's views.
        pager.setAdapter(new MyAdapter(screen, screen.getSupportFragmentManager(), 1, List.of(tab), MARKET, NAME, "Active"));
        // Game 1 needs nothing more; the bet tabs wait until the profile and admin LiveData are
        // filled and HomePageActivity.wallet_amt equals the balance in stub.
        waitUntil("the profile, limits and balance", () -> game.equals("1") || value(FetchDataRepository.profiledetailmodel) != null
                && value(FetchDataRepository.admindetailmodel) != null
                && String.valueOf(stub.walletOf(MOBILE)).equals(HomePageActivity.wallet_amt));
        return pager;
    }

    /** Bets 10 on one number in the open game (2) or jantari (3) tab. */
    private void bet(View tab, String game) {
        // Open game: 10 points on the two-digit number 12.
        if (game.equals("2")) {
            type(tab, R.id.number_amount, "10");
            type(tab, R.id.number_betting, "12");
            submit(tab, R.id.openGameContinue);
        } else {
            // Jantari: 10 typed into the first counting row's amount field, then continue.
            type(Rows.row(tab.findViewById(R.id.countingRecycler), 0), R.id.jan_enumber, "10");
            tab.findViewById(R.id.btn_continitue).performClick();
        }
    }

    private static Object[] shared() {
        return new Object[] {value(FetchDataRepository.profiledetailmodel), value(FetchDataRepository.admindetailmodel),
                value(FetchDataRepository.singlepanamdoel)};
    }

    private static Object value(LiveData<?> data) {
        // Tolerates a LiveData field that is still null.
        return data == null ? null : data.getValue();
    }

    /** Opens the field's number picker, counts its rows and closes it with DONE. */
    private int pickerRows(View screen, int field) {
        screen.findViewById(field).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        int rows = ((RecyclerView) picker.findViewById(R.id.searchList)).getAdapter().getItemCount();
        // More than 100 rows shows the full list has loaded; pressing DONE must close the dialog.
        assertTrue(rows > 100);
        picker.findViewById(R.id.okSingleDigit).performClick();
        assertFalse(picker.isShowing());
        return rows;
    }

    private void placed(View screen, int successCard, int wallet) {
        // Waits for both the success card and a toolbar balance that matches stub, then checks the
        // toast and the caller's expected wallet figure.
        waitUntil("the success card and the balance that comes back", () -> screen.findViewById(successCard).isShown()
                && text(screen, R.id.wallet_balanceToolbar).equals("₹" + stub.walletOf(MOBILE)));
        assertEquals("Bet Confirmed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(wallet, stub.walletOf(MOBILE));
    }

    /** The chart page of a market, opened as from its graph icon on Home. */
    private String chart(String marketId) {
        MarketChartListActivity chart = launch(MarketChartListActivity.class,
                new Intent(context(), MarketChartListActivity.class).putExtra("MarketId", marketId));
        WebView page = chart.findViewById(R.id.webview);
        // The chart arrives as HTML given to loadDataWithBaseURL; the WebView shadow keeps the
        // last such call, and its data is the page.
        waitUntil("the chart", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertFalse(html.isEmpty());
        return html;
    }
}
