/*
 * Covers the star-line screens as Home's two star-line tiles open them: the slots of a market
 * type, the category tiles leading to a bid fragment, bid history between two dates, today's
 * results, rates and the chart. Further tests open screens with a market type, with none, or with
 * the static type cleared, and check HTTP errors, a destroyed market screen and a day-first bid
 * date. Robolectric records an activity start instead of performing it, so open and bidScreen take
 * each recorded intent and launch it. row finds a laid-out child by one of its texts, so the tests
 * do not depend on row order.
 */
package com.evvenia.starline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.Activity.StarLineCategoryActivity;
import com.evvenia.Activity.StarLineChartActivity;
import com.evvenia.Activity.StarLineMarketActivity;
import com.evvenia.Activity.StarLineRateActivity;
import com.evvenia.Activity.StarLineTransectionHistoryAcitvity;
import com.evvenia.Activity.StarLineWinningHistoryActivity;
import com.evvenia.AdapterClasses.StarLineTransectionHistoryAdapter;
import com.evvenia.AppTest;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.StarLineTrasactionHistoryModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** The star-line screens, entered as Home's two star-line tiles enter them. */
public class StarLineTest extends AppTest {

    /**
     * ISO form, year-month-day, used both to declare results and to ask the history for today's
     * bids.
     */
    private final String today = LocalDate.now().toString();

    /** The market screen as a Home tile opens it, once its slots are listed. */
    private StarLineMarketActivity markets(String type) {
        loginAs(MOBILE);
        StarLineMarketActivity a = launch(StarLineMarketActivity.class,
                new Intent(context(), StarLineMarketActivity.class).putExtra("MarketType", type));
        RecyclerView slots = a.findViewById(R.id.starLineMarketRecyclerView);
        // Any child means the list has bound at least one slot.
        waitUntil("the slots", () -> slots.getChildCount() > 0);
        return a;
    }

    private static View row(RecyclerView list, int id, String value) {
        // Only attached children are searched, so a row not laid out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (value.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** Taps a button of the market screen and starts the screen it opens. */
    private <T extends android.app.Activity> T open(StarLineMarketActivity markets, int button, Class<T> type) {
        markets.findViewById(button).performClick();
        // getNextStartedActivity takes the intent the tap recorded, and launch starts it.
        return launch(type, shadowOf(markets).getNextStartedActivity());
    }

    /** Market screen, the slot, then a category tile: the bid fragment, with the member's profile loaded. */
    private Fragment bidScreen(String type, String slot, int tile) {
        StarLineMarketActivity markets = markets(type);
        row(markets.findViewById(R.id.starLineMarketRecyclerView), R.id.txt_marketname, slot).performClick();
        // The slot tap's intent opens the categories for that slot.
        StarLineCategoryActivity categories = launch(StarLineCategoryActivity.class, shadowOf(markets).getNextStartedActivity());
        categories.findViewById(tile).performClick();
        ReplaceActivity screen = launch(ReplaceActivity.class, shadowOf(categories).getNextStartedActivity());
        // The bid screen is a fragment inside the ReplaceActivity's container.
        Fragment bids = screen.getSupportFragmentManager().findFragmentById(R.id.replaceMainActivity);
        // A toolbar balance equal to the stub's wallet means the member's profile has loaded.
        waitUntil("the balance", () -> text(bids.getView(), R.id.wallet_balanceToolbar).equals("₹" + stub.walletOf(MOBILE)));
        // The number lists the pickers draw on come through this static LiveData.
        waitUntil("the numbers", () -> FetchDataRepository.singlepanamdoel.getValue() != null);
        return bids;
    }

    @Test
    public void marketsListTheTypesSlotsAndOnlyAnActiveOneOpens() {
        // Market 302 is the 11:00 AM slot, the one shown closed with this result below.
        stub.declareStarLineResult("302", today, "137");
        StarLineMarketActivity markets = markets("starline_market");
        View screen = markets.getWindow().getDecorView();
        // The title comes from admin details that arrive later, so it is polled.
        waitUntil("the admin's game name", () -> text(screen, R.id.toolbarTitle).equals("Star Line"));
        RecyclerView slots = markets.findViewById(R.id.starLineMarketRecyclerView);
        assertEquals(2, slots.getChildCount());
        View active = row(slots, R.id.txt_marketname, "Star Line 10:00 AM");
        assertEquals("Running", text(active, R.id.status_text));
        // The running slot shows a countdown of 20 to 39 minutes.
        assertTrue(text(active, R.id.bettingTime).matches("00 : [23]\\d : \\d\\d"));
        // A slot with no declared result shows stars.
        assertEquals("***-*", text(active, R.id.starLineWinningNumber));
        View closed = row(slots, R.id.txt_marketname, "Star Line 11:00 AM");
        assertEquals("Closed", text(closed, R.id.status_text));
        // 137 shows as 137-1, and 1 is the last digit of 1 + 3 + 7 = 11; the chart's 128 gives 1
        // the same way.
        assertEquals("137-1", text(closed, R.id.starLineWinningNumber));

        closed.performClick();
        assertEquals("Betting Open Coming Soon Please Wait", ShadowToast.getTextOfLatestToast());
        // The closed slot starts nothing.
        assertEquals(null, shadowOf(markets).getNextStartedActivity());
        active.performClick();
        Intent next = shadowOf(markets).getNextStartedActivity();
        // The slot's time goes on to the categories screen.
        assertEquals("10:00 AM", next.getStringExtra("bettingTimeStarLine"));
        StarLineCategoryActivity categories = launch(StarLineCategoryActivity.class, next);
        View categoryScreen = categories.getWindow().getDecorView();
        waitUntil("the category title", () -> text(categoryScreen, R.id.toolbarTitle).equals("Star Line Games"));
    }

    @Test
    public void aBidGoesToTheSlotShowsTheCardAndLowersTheBalance() throws Exception {
        // Every media source the screen plays is known to ShadowMediaPlayer as 100 ms long with no
        // preparation delay, so playback does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        View screen = bidScreen("starline_market_one", "Golden Star 12:00 PM", R.id.imgstarLineSingelDigite).getView();
        pick(screen, R.id.SingleDigitetextView, "3");
        pick(screen, R.id.SingleDigitetextView, "8");
        // The one points field applies to every picked number.
        type(screen, R.id.edtSinglePoints, "25");
        RecyclerView yours = screen.findViewById(R.id.game_list_recycler);
        assertEquals(List.of("3 / 25", "8 / 25"), yourBids(yours));
        // Removing a bid before submitting takes it off the list.
        removeBid(yours, "3");
        assertEquals(List.of("8 / 25"), yourBids(yours));
        screen.findViewById(R.id.submitSingleDigite).performClick();
        waitUntil("the success card", () -> screen.findViewById(R.id.successSingleDigiteBat).getVisibility() == View.VISIBLE);
        // Only the remaining 25 is charged: 5000 - 25.
        assertEquals(4975, stub.walletOf(MOBILE));

        // The bids are read back through the same API with today as both dates.
        List<StarLineTrasactionHistoryModel> bids = AppConfig.getRetrofit().create(ApiConfig.class)
                .getStarLineHistory(stub.memberIdOf(MOBILE), "starline_market_one", today, today).execute().body()
                .getStarLineTransectionHistory();
        assertEquals(1, bids.size());
        // The stored name joins the game and the slot time.
        assertEquals("Single Digit (12:00 PM)", bids.get(0).getGame_name());
        assertEquals("8", bids.get(0).getBat_number());
    }

    @Test
    public void bidsUnderTheTypesMinimumOrOnADeclaredSlotAreRefused() {
        // The minimum stored under min_starlinebetting_three is the one this market's single pana
        // bids are checked against.
        stub.setAdmin("min_starlinebetting_three", "50");
        View screen = bidScreen("starline_market_two", "Diamond Star 02:00 PM", R.id.imgstarLineSinglePana).getView();
        // The check uses the admin details the app holds, so it must have the new value before
        // submitting.
        waitUntil("the admin's limits", () -> FetchDataRepository.admindetailmodel.getValue() != null
                && "50".equals(FetchDataRepository.admindetailmodel.getValue().get(0).getMin_starlinebetting_three()));
        pick(screen, R.id.SinglePanaNumbertextView, "128");
        type(screen, R.id.edtSinglePanaPoints, "20");
        screen.findViewById(R.id.submitSinglePana).performClick();
        // 20 is under the minimum of 50.
        waitForToast("Minimum betting amount is 50");

        // The slot gets its result while the bid screen is open.
        stub.declareStarLineResult("305", today, "470");
        // Three seconds of looper time pass before the next submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        type(screen, R.id.edtSinglePanaPoints, "60");
        screen.findViewById(R.id.submitSinglePana).performClick();
        // 60 passes the minimum, yet the declared slot refuses the bid and the wallet stays at
        // 5000.
        waitForToast("No Bet");
        assertEquals(5000, stub.walletOf(MOBILE));
    }

    private void setDate(StarLineTransectionHistoryAcitvity history, int field, int year, int month, int day) {
        history.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 1 is passed as 0.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the picker's callback write the date into the field.
        idle();
    }

    @Test
    public void bidHistoryListsTheBidsBetweenTheTwoDates() throws Exception {
        String member = loginAs(MOBILE);
        // The bid is posted straight through the API with the JSON the bid screen sends, so it is
        // dated today.
        AppConfig.getRetrofit().create(ApiConfig.class).setStarLineBid("{\"openGame\":[{\"number\":\"7\",\"amount\":\"30\"}],"
                + "\"MemberId\":\"" + member + "\",\"MarketId\":\"303\",\"GameId\":\"1\",\"GameName\":\"SingleDigit\","
                + "\"starline_market_type\":\"starline_market_one\",\"star_line_bat_time\":\"12:00 PM\"}").execute();
        StarLineTransectionHistoryAcitvity history = open(markets("starline_market_one"), R.id.historyStarLineBid,
                StarLineTransectionHistoryAcitvity.class);
        View screen = history.getWindow().getDecorView();
        waitUntil("the admin's game name", () -> text(screen, R.id.toolbarTitle).equals("Golden Star Bid History"));
        history.findViewById(R.id.showBidHistoryBtn).performClick();
        RecyclerView list = history.findViewById(R.id.starLineTransectionHistoryRecyclerView);
        // Only today's bid falls in the default range.
        waitUntil("today's bid", () -> list.getChildCount() == 1);
        View bid = list.getChildAt(0);
        assertEquals("Single Digit (12:00 PM)", text(bid, R.id.star_transection_title));
        assertEquals("7", text(bid, R.id.star_history_bat_number));
        // The amount shows with the rupee sign.
        assertEquals("₹30", text(bid, R.id.star_history_bat_amount));
        assertEquals(View.GONE, screen.findViewById(R.id.noListText).getVisibility());

        setDate(history, R.id.dateFrom, 2025, 1, 1);
        setDate(history, R.id.dateTo, 2025, 1, 31);
        assertEquals("2025-01-01", text(screen, R.id.dateFrom));
        history.findViewById(R.id.showBidHistoryBtn).performClick();
        // The empty-list message shows once the January search returns.
        waitUntil("no bids in January", () -> screen.findViewById(R.id.noListText).getVisibility() == View.VISIBLE);
        // idle lets the list clear before its children are counted.
        idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void resultsShowEachSlotsNumberOfToday() {
        // Market 301 is the 10:00 AM slot.
        stub.declareStarLineResult("301", today, "137");
        StarLineWinningHistoryActivity results = open(markets("starline_market"), R.id.starLineWinningNumberHistory,
                StarLineWinningHistoryActivity.class);
        RecyclerView list = results.findViewById(R.id.starLineWinningHistory);
        waitUntil("the results", () -> list.getChildCount() == 2);
        assertEquals("137-1", text(row(list, R.id.winningTime, "10:00 AM"), R.id.winningNumberStarLine));
        // The other slot has no result yet.
        assertEquals("***-*", text(row(list, R.id.winningTime, "11:00 AM"), R.id.winningNumberStarLine));
        waitUntil("the title", () -> text(results.getWindow().getDecorView(), R.id.toolbarTitle).equals("Star Line Today's Results"));
    }

    @Test
    public void ratesAreTheTypesOwn() {
        StarLineRateActivity rates = open(markets("starline_market_one"), R.id.starLineRate, StarLineRateActivity.class);
        RecyclerView list = rates.findViewById(R.id.starRateRecycler);
        // Four game types, each with its rate.
        waitUntil("the rates", () -> list.getChildCount() == 4);
        assertEquals("95", text(row(list, R.id.gameName, "Single Digit"), R.id.gameRate));
        // These values are the Golden Star type's own.
        assertEquals("7000", text(row(list, R.id.gameName, "Triple Pana"), R.id.gameRate));
        waitUntil("the title", () -> text(rates.getWindow().getDecorView(), R.id.toolbarTitle).equals("Golden Star Game Rate"));
    }

    @Test
    public void chartHasARowPerResultDayWithEachSlotsPanaAndDigit() {
        stub.declareStarLineResult("301", today, "137");
        StarLineChartActivity chart = open(markets("starline_market"), R.id.chartStarline, StarLineChartActivity.class);
        RecyclerView days = chart.findViewById(R.id.listTimeCartStarLine);
        // Earlier result days from the stub plus today.
        waitUntil("three result days", () -> days.getChildCount() == 3);
        RecyclerView first = days.getChildAt(0).findViewById(R.id.list_chartweek);
        RecyclerView last = days.getChildAt(2).findViewById(R.id.list_chartweek);
        assertEquals("128", text(first.getChildAt(0), R.id.txt_number));
        // The digit is shown beside its pana.
        assertEquals("1", text(first.getChildAt(0), R.id.txt_number_digit));
        assertEquals("669", text(first.getChildAt(1), R.id.txt_number));
        assertEquals("137", text(last.getChildAt(0), R.id.txt_number));
        // Today's second slot has no result yet.
        assertEquals("***", text(last.getChildAt(1), R.id.txt_number));
        waitUntil("the title", () -> text(chart.getWindow().getDecorView(), R.id.toolbarTitle).equals("Star Line Chart"));
    }

    /** A star-line screen opened on its own, with or without the market screen's type. */
    private <T extends android.app.Activity> T screen(Class<T> type, String marketType) {
        loginAs(MOBILE);
        return launch(type, new Intent(context(), type).putExtra("MarketType", marketType));
    }

    @Test
    public void screensRecreatedAfterTheMarketScreenShowTheirOwnType() {
        // Clearing the static a market screen sets forces each screen to rely on its own
        // MarketType extra.
        StarLineMarketActivity.str_markettype = null; // as in a re-created process
        RecyclerView rates = screen(StarLineRateActivity.class, "starline_market_one").findViewById(R.id.starRateRecycler);
        waitUntil("the rates", () -> rates.getChildCount() == 4);
        assertEquals("95", text(row(rates, R.id.gameName, "Single Digit"), R.id.gameRate));
        RecyclerView results = screen(StarLineWinningHistoryActivity.class, "starline_market_one").findViewById(R.id.starLineWinningHistory);
        // waitForReply waits until the stub has answered that script once; the count is checked
        // after that reply.
        waitForReply("starLineMarketList.php", 1);
        assertEquals(2, results.getChildCount());
        StarLineChartActivity chart = screen(StarLineChartActivity.class, "starline_market_one");
        waitForReply("startLineChart.php", 1);
        // This type has no chart days, unlike "starline_market" with three.
        assertEquals(0, ((RecyclerView) chart.findViewById(R.id.listTimeCartStarLine)).getChildCount());
        waitUntil("the title", () -> text(chart.getWindow().getDecorView(), R.id.toolbarTitle).equals("Golden Star Chart"));
    }

    @Test
    public void screensWithoutAMarketTypeKeepTheirOwnTitles() {
        // A null MarketType is stored in the intent as null.
        View market = screen(StarLineMarketActivity.class, null).getWindow().getDecorView();
        View rates = screen(StarLineRateActivity.class, null).getWindow().getDecorView();
        View bids = screen(StarLineTransectionHistoryAcitvity.class, null).getWindow().getDecorView();
        // Once admin details exist, any title taken from them would have been applied.
        waitUntil("the admin details", () -> FetchDataRepository.admindetailmodel.getValue() != null);
        idle();
        // Each screen keeps its default title.
        assertEquals("Starline Game", text(market, R.id.toolbarTitle));
        assertEquals("Starline Game Rate", text(rates, R.id.toolbarTitle));
        assertEquals("Starline Game Bid History", text(bids, R.id.toolbarTitle));
    }

    @Test
    public void anHttpErrorHidesTheSpinnerAndSaysSo() {
        // All three list scripts answer with HTTP 500.
        stub.failWith("starLineRate.php", 500);
        stub.failWith("starLineMarketList.php", 500);
        stub.failWith("starLineTrasectionHistory.php", 500);
        screen(StarLineRateActivity.class, "starline_market");
        waitForToast("List Can't Fetch");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the toast keeps the next wait from matching the first screen's message.
        ShadowToast.reset();
        screen(StarLineWinningHistoryActivity.class, "starline_market");
        waitForToast("List Can't Fetch");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen(StarLineTransectionHistoryAcitvity.class, "starline_market").findViewById(R.id.showBidHistoryBtn).performClick();
        // The bid history reports the failure with another message.
        waitForToast("Network Connection Failure");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClosedMarketScreenStopsItsCountdowns() {
        loginAs(MOBILE);
        ActivityController<StarLineMarketActivity> controller = Robolectric.buildActivity(StarLineMarketActivity.class,
                new Intent(context(), StarLineMarketActivity.class).putExtra("MarketType", "starline_market")).setup();
        RecyclerView slots = controller.get().findViewById(R.id.starLineMarketRecyclerView);
        waitUntil("the slots", () -> slots.getChildCount() > 0);
        View active = row(slots, R.id.txt_marketname, "Star Line 10:00 AM");
        controller.pause().stop().destroy();
        // The text is taken after destroy, so any later change would come from a countdown still
        // running.
        String left = text(active, R.id.bettingTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later the text is unchanged.
        assertEquals(left, text(active, R.id.bettingTime));
    }

    @Test
    public void aBidDateSentDayFirstShowsItsOwnDay() {
        // The model holds only a bat_date, read by Gson from JSON.
        StarLineTransectionHistoryAdapter adapter = new StarLineTransectionHistoryAdapter(List.of(new Gson().fromJson(
                "{\"bat_date\":\"07-10-2025 22:35:26\"}", StarLineTrasactionHistoryModel.class)), context());
        StarLineTransectionHistoryAdapter.Holder row = adapter.onCreateViewHolder(
                new FrameLayout(screen(StarLineTransectionHistoryAcitvity.class, "starline_market")), 0);
        adapter.onBindViewHolder(row, 0);
        // The first field is taken as the day and the second as the month, and the 24-hour time
        // shows in 12-hour form.
        assertEquals("7 Oct 2025 10:35 PM", text(row.itemView, R.id.star_history_bat_date));
    }
}
