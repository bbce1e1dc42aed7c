/*
 * Tests the Gali Deshawar screens from the Home entry point against stub: openGali logs in,
 * launches PlayGaliDeshawarActivity with no extras and waits for its two market rows, and the
 * tests click through to categories, the jodi bid screen, the weekly chart and the two history
 * screens. betGaliJodi places a bid directly through the app's Retrofit API with a hand-built JSON
 * body, so the history tests have a bid to list without driving a bid screen. Row texts are read
 * through the Rows helpers and compared as joined strings.
 */
package com.evvenia.gali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evvenia.gali.Rows.count;
import static com.evvenia.gali.Rows.row;
import static com.evvenia.gali.Rows.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvenia.Activity.ChartActivity;
import com.evvenia.Activity.GaliDeshawarBidHistoryActivity;
import com.evvenia.Activity.GaliDeshawarWinningHistoryActivity;
import com.evvenia.Activity.GameCategoriesActivity;
import com.evvenia.Activity.PlayGaliDeshawarActivity;
import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.AppTest;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

/** The Gali Deshawar screens, entered as the Gali tile on Home enters them. */
public class GaliDeshawarTest extends AppTest {

    /** The Gali tile on Home starts the market screen with no extras; waits for its two markets. */
    private PlayGaliDeshawarActivity openGali() {
        loginAs(MOBILE);
        PlayGaliDeshawarActivity gali = launch(PlayGaliDeshawarActivity.class);
        waitUntil("the Gali markets", () -> count(gali.findViewById(R.id.recycleViewGaliDwshawar)) == 2);
        return gali;
    }

    private static View market(PlayGaliDeshawarActivity gali, int position) {
        return row(gali.findViewById(R.id.recycleViewGaliDwshawar), position);
    }

    /** A Jodi bid on the Gali market, sent as the app's jodi screen sends it. */
    private void betGaliJodi(String number, int amount) throws Exception {
        // Market 201 with game choice 2 is the Gali jodi; the amount appears both in the single
        // openGame entry and as totalAmountGame, and MemberId is the id stub holds for MOBILE.
        String bet = "{\"openGame\":[{\"number\":\"" + number + "\",\"amount\":\"" + amount + "\"}],\"MemberId\":\""
                + stub.memberIdOf(MOBILE) + "\",\"MarketId\":\"201\",\"GameId\":\"1\",\"GamechoiceId\":\"2\",\"status\":\"Active\","
                + "\"MarketName\":\"Gali\",\"GameName\":\"Double Digit\",\"totalAmountGame\":\"" + amount + "\"}";
        // execute runs the call on the test thread, so the bid is stored before any screen opens,
        // and any status other than success stops the test here.
        assertEquals("success", AppConfig.getRetrofit().create(ApiConfig.class).setOpenGameDetails(bet).execute().body().getStatus());
    }

    /** Opens one of the market screen's history links and shows today's entries; returns the first row. */
    private View history(int link, Class<? extends Activity> type) {
        PlayGaliDeshawarActivity gali = openGali();
        gali.findViewById(link).performClick();
        Intent intent = waitForStart(gali);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = launch(type, intent);
        View root = screen.getWindow().getDecorView();
        // Both dates default to today, so pressing show lists only today's entries: exactly one
        // row, with the empty-state text hidden.
        assertEquals(LocalDate.now().toString(), text(root, R.id.dateFrom));
        assertEquals(LocalDate.now().toString(), text(root, R.id.dateTo));
        screen.findViewById(R.id.showBidHistoryBtn).performClick();
        RecyclerView list = screen.findViewById(R.id.bidHistoryRecycler);
        waitUntil("the history rows", () -> count(list) > 0);
        assertEquals(1, count(list));
        assertEquals(View.GONE, screen.findViewById(R.id.txt).getVisibility());
        return row(list, 0);
    }

    @Test
    public void marketsAndRateShowAndOnlyTheActiveMarketOpens() {
        PlayGaliDeshawarActivity gali = openGali();
        // The rate text loads separately from the market rows, so it gets its own wait.
        waitUntil("the Delhi rate", () -> "Jodi 10 ka 950".equals(text(gali.getWindow().getDecorView(), R.id.txt_delhirate)));
        assertTrue(texts(market(gali, 0)).contains("Gali|"));
        assertTrue(texts(market(gali, 1)).contains("Disawar|"));

        // Row 0 is open and starts GameCategoriesActivity for market 201.
        market(gali, 0).findViewById(R.id.game_list_linear_layout).performClick();
        Intent categories = waitForStart(gali);
        assertEquals(GameCategoriesActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("201", categories.getStringExtra("marketId"));
        assertEquals("Gali", categories.getStringExtra("marketName"));

        // Row 1 is closed: its row and its graph icon both only show a toast, and the reset in
        // between makes the second check see a new toast.
        market(gali, 1).findViewById(R.id.game_list_linear_layout).performClick();
        assertEquals("Market is Closed", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        market(gali, 1).findViewById(R.id.img_graph).performClick();
        assertEquals("Market is Closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshWithNoMarketsLeavesTheShownRowsWorking() throws Exception {
        PlayGaliDeshawarActivity gali = openGali();
        // A local HTTP server on a free port answers every path with an empty market list, and
        // BASE_URL is pointed at it so the refresh gets that reply.
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext("/", ex -> {
            byte[] body = "{\"status\":\"success\",\"marketList\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        none.start();
        AppConfig.BASE_URL = "http://127.0.0.1:" + none.getAddress().getPort() + "/";
        // The listener sits in the SwipeRefreshLayout's private mListener field; calling it
        // directly does what a swipe would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(gali.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Once the progress dialog closes the server is stopped; the row already shown must still
        // open categories, so an empty reply left the list usable.
        waitUntil("the empty reload", () -> !ShadowDialog.getLatestDialog().isShowing());
        none.stop(0);
        market(gali, 0).findViewById(R.id.game_list_linear_layout).performClick();
        assertEquals(GameCategoriesActivity.class.getName(), waitForStart(gali).getComponent().getClassName());
    }

    @Test
    public void jodiBidFromTheGaliTilesListsEachNumberAndTakesOnlyThoseKept() {
        // Any media source reports a 100 ms duration, so the success sound can play under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        PlayGaliDeshawarActivity gali = openGali();
        market(gali, 0).findViewById(R.id.game_list_linear_layout).performClick();
        GameCategoriesActivity categories = launch(GameCategoriesActivity.class, waitForStart(gali));
        waitUntil("the game tiles", () -> categories.findViewById(R.id.imgJodiDigit) != null);
        categories.findViewById(R.id.imgJodiDigit).performClick();
        View screen = launch(ReplaceActivity.class, waitForStart(categories)).findViewById(R.id.replaceMainActivity);
        // ₹5000 is the starting wallet; after 38 is removed one 10-point bid remains, leaving
        // 4990.
        waitUntil("the balance and the numbers", () -> text(screen, R.id.wallet_balanceToolbar).equals("₹5000")
                && FetchDataRepository.singlepanamdoel.getValue() != null);
        pick(screen, R.id.DoubleDigiteNumbertextView, "38");
        pick(screen, R.id.DoubleDigiteNumbertextView, "46");
        type(screen, R.id.doubledigitPoints, "10");
        RecyclerView bids = screen.findViewById(R.id.game_list_recycler);
        assertEquals(List.of("38 / 10", "46 / 10"), yourBids(bids));
        removeBid(bids, "38");
        assertEquals(List.of("46 / 10"), yourBids(bids));
        submit(screen, R.id.submitSingleDigite);
        waitUntil("the success card", () -> screen.findViewById(R.id.successDoubleDigiteBat).isShown());
        assertEquals(4990, stub.walletOf(MOBILE));
    }

    @Test
    public void chartShowsTheDeclaredResults() {
        // Today's open and close are declared for 201; the chart then has two weeks, the second
        // ending with the declared values.
        stub.declareMarketResult("201", LocalDate.now().toString(), "123", "456");
        PlayGaliDeshawarActivity gali = openGali();
        market(gali, 0).findViewById(R.id.img_graph).performClick();
        Intent intent = waitForStart(gali);
        assertEquals("201", intent.getStringExtra("MarketId"));
        ChartActivity chart = launch(ChartActivity.class, intent);
        RecyclerView weeks = chart.findViewById(R.id.list_chart);
        waitUntil("the chart weeks", () -> count(weeks) == 2);
        // The row text is also the assertion message, so a failure shows what was listed.
        assertTrue(texts(row(weeks, 0)), texts(row(weeks, 0)).contains("137|14|248|"));
        assertTrue(texts(row(weeks, 1)), texts(row(weeks, 1)).endsWith("123|65|456|"));
    }

    @Test
    public void winningHistoryListsTheGaliWin() throws Exception {
        betGaliJodi("17", 10);
        // Jodi 17 is bet at 10, then a result is declared that makes it win; the row shows ₹950,
        // the same figure as the rate text on the market screen.
        stub.declareMarketResult("201", LocalDate.now().toString(), "137", "700");
        String row = texts(history(R.id.galiDeshawarWinningHistory, GaliDeshawarWinningHistoryActivity.class));
        assertTrue(row, row.startsWith("Win: Gali Jodi Digit|₹950|17 • Ref: TXN"));
    }

    @Test
    public void bidHistoryListsTheGaliBid() throws Exception {
        // A 25-point bid on 42 must appear in today's bid history with that amount and number.
        betGaliJodi("42", 25);
        String row = texts(history(R.id.historyGaliDeshawar, GaliDeshawarBidHistoryActivity.class));
        assertTrue(row, row.startsWith("Gali Jodi Digit|₹25|42 • Ref: TXN"));
    }
}
