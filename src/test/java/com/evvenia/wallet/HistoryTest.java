package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.R;

import org.junit.Test;

import java.util.List;

public class HistoryTest extends WalletTest {

    @Test
    public void walletHistoryListsTheMembersLedger() throws Exception {
        placeBid(stub.memberIdOf(MOBILE));
        stub.declareMarketResult("102", today(), "140", null);
        WalletReplaceActivity host = fromWalletPage(R.id.layout_wallethistory);
        assertEquals("Wallet History", text(host, R.id.toolbarTitle));
        RecyclerView list = host.findViewById(R.id.transectionHistoryRecycler);
        waitUntil("history", () -> list.getAdapter() != null);
        assertEquals(List.of("Win: Milan Day Single Digit (Open) | ₹950", "Milan Day Single Digit (Open) - Won | ₹100"),
                rows(list));
    }

    @Test
    public void bidAndWinningHistoriesListTodaysBidsAndWins() throws Exception {
        placeBid(stub.memberIdOf(MOBILE));
        stub.declareMarketResult("102", today(), "140", null);

        View bids = drawer(R.id.nav_bidHistory);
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
}
