/*
 * Covers the three history lists: the wallet ledger from the wallet page and the bid and winning
 * histories from the drawer, plus server failure, leaving early and date parsing. The ledger tests
 * place a bid for MOBILE and declare a result for market "102" today, so both a bid row and a win
 * row exist. SCRIPTS names the scripts behind the wallet, bid and winning histories in that order,
 * and the early-exit test pairs drawer item i with script i+1. failureShown captures the latest
 * dialog before it waits, so it has to be called right after the screen whose progress dialog it
 * should see.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.AdapterClasses.TransectionHistoryAdapter;
import com.evvenia.Models.TransectionHistoryModel;
import com.evvenia.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryTest extends WalletTest {

    private static final String[] SCRIPTS = {"GetWalletTransactionHistory.php", "transectionHistory.php",
            "GetWinningTransactionDetails.php"};

    @Test
    public void walletHistoryListsTheMembersLedger() throws Exception {
        placeBid(stub.memberIdOf(MOBILE));
        // The result "140" makes the bid win, so the ledger holds the 100 bid marked won and a 950
        // win credit.
        stub.declareMarketResult("102", today(), "140", null);
        WalletReplaceActivity host = fromWalletPage(R.id.layout_wallethistory);
        assertEquals("Wallet History", text(host, R.id.toolbarTitle));
        RecyclerView list = host.findViewById(R.id.transectionHistoryRecycler);
        waitUntil("history", () -> list.getAdapter() != null);
        // The win row is listed above the bid that paid it.
        assertEquals(List.of("Win: Milan Day Single Digit (Open) | ₹950", "Milan Day Single Digit (Open) - Won | ₹100"),
                rows(list));
    }

    @Test
    public void bidAndWinningHistoriesListTodaysBidsAndWins() throws Exception {
        placeBid(stub.memberIdOf(MOBILE));
        stub.declareMarketResult("102", today(), "140", null);

        View bids = drawer(R.id.nav_bidHistory);
        // The from-date is prefilled with today, so tapping show without changing it lists today's
        // bids.
        assertEquals(today(), text(bids, R.id.dateFrom));
        click(bids.findViewById(R.id.showBidHistoryBtn));
        RecyclerView bidList = bids.findViewById(R.id.bidHistoryRecycler);
        waitUntil("bid history", () -> bidList.getAdapter() != null);
        assertEquals(List.of("Milan Day Single Digit (Open) - Won | ₹100"), rows(bidList));

        View wins = drawer(R.id.nav_winning_history);
        click(wins.findViewById(R.id.showBidHistoryBtn));
        RecyclerView winList = wins.findViewById(R.id.bidHistoryRecycler);
        waitUntil("winning history", () -> winList.getAdapter() != null);
        assertEquals(List.of("Win: Milan Day Single Digit (Open) | ₹950"), rows(winList));
    }

    @Test
    public void aServerErrorClosesTheDialogAndSaysSo() {
        for (String script : SCRIPTS) {
            // Every history script answers 500, so each screen below has to report the failure.
            stub.failWith(script, 500);
        }
        // The wallet page requests one of these scripts as well, so it also shows the failure.
        walletPage();
        failureShown();
        fromWalletPage(R.id.layout_wallethistory);
        failureShown();
        for (int item : new int[] {R.id.nav_bidHistory, R.id.nav_winning_history}) {
            drawer(item).findViewById(R.id.showBidHistoryBtn).performClick();
            failureShown();
        }
    }

    @Test
    public void leavingBeforeTheReplyIsHarmless() {
        for (String script : SCRIPTS) {
            stub.failWith(script, 500);
        }
        // typeId "4" opens the wallet-history screen, the same value the wallet page's fourth
        // shortcut sends. The activity is stopped and destroyed right after it starts, and the
        // test then waits for its request.
        Robolectric.buildActivity(WalletReplaceActivity.class,
                new Intent(context(), WalletReplaceActivity.class).putExtra("typeId", "4")).create().start().stop().destroy();
        waitForReply(SCRIPTS[0], 1);
        int[] items = {R.id.nav_bidHistory, R.id.nav_winning_history};
        for (int i = 0; i < items.length; i++) {
            View screen = drawer(items[i]);
            screen.findViewById(R.id.showBidHistoryBtn).performClick();
            take((Activity) screen.getContext()).pause().stop().destroy();
            // The bid and winning screens use SCRIPTS[1] and SCRIPTS[2], so item i waits on script
            // i+1.
            waitForReply(SCRIPTS[i + 1], 1);
        }
    }

    @Test
    public void dayFirstDatesAreReadDayFirst() {
        List<TransectionHistoryModel> ledger = new ArrayList<>();
        // The same moment in year-first and day-first form must render the same way: "03-11-2025"
        // is read as 3 November, not 11 March.
        for (String date : new String[] {"2025-11-03 08:36:01", "03-11-2025 08:36:01"}) {
            ledger.add(new Gson().fromJson("{'transaction_type':'Add','transaction_update_date':'" + date + "'}",
                    TransectionHistoryModel.class));
        }
        RecyclerView list = new RecyclerView(context());
        list.setLayoutManager(new LinearLayoutManager(context()));
        list.setAdapter(new TransectionHistoryAdapter(context(), ledger));
        // The returned rows are ignored; the call is there so the list has children to read below.
        rows(list);
        for (int i = 0; i < ledger.size(); i++) {
            assertEquals("3 Nov 2025 8:36 AM", text(list.getChildAt(i), R.id.history_bat_time));
        }
    }

    /** The progress dialog shown last has closed and the failure toast shows. */
    private void failureShown() {
        // The dialog is captured first, because a dialog opened later would replace it as the
        // latest.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the progress dialog to close", () -> !progress.isShowing());
        waitForToast("Network Connection Failure");
        // The reset keeps this toast from satisfying the next call's wait.
        ShadowToast.reset();
    }
}
