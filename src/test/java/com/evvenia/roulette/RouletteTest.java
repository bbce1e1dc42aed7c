/*
 * Walks the roulette screens as Home reaches them: the wheel, the games list opened with typeId 8,
 * the betting screen of the active game, the winning-number history and the member's bet history,
 * all against the stub. The helpers chain: login sets the static wallet string the bet screens
 * check against, games waits for the two listed games, betting taps the first row and launches the
 * activity that tap started, pick chooses from the number dialog and submit types points and taps
 * bet. betElsewhere places a bet through the same Retrofit API, so the stub's balance changes
 * while the screen's copy stays as it was. The stub's wallet starts at 5000 here, as 4920 after
 * bets of 50 and 30 shows.
 */
package com.evvenia.roulette;

import static com.evvenia.gali.Rows.count;
import static com.evvenia.gali.Rows.row;
import static com.evvenia.gali.Rows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.BettingRouletteActivity;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.ReplaceActivity;
import com.evvenia.Activity.RouletteTransactionHistoryActivity;
import com.evvenia.Activity.RouletteWinnigNumberHistory;
import com.evvenia.Activity.SpinnerGameActivity;
import com.evvenia.AppTest;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The roulette screens, entered as the roulette tile on Home enters them. */
public class RouletteTest extends AppTest {

    /** Logs in; the balance is the one Home keeps in HomePageActivity.wallet_amt for the bet screens. */
    private void login() {
        loginAs(MOBILE);
        // The bet screens compare points with this string, not with the stub; it is set once, so a
        // bet placed elsewhere leaves it stale.
        HomePageActivity.wallet_amt = String.valueOf(stub.walletOf(MOBILE));
    }

    /** "Play" on the wheel screen opens ReplaceActivity typeId 8, the roulette games. */
    private ReplaceActivity games() {
        login();
        // typeId goes as the string "8", not an int extra.
        ReplaceActivity games = launch(ReplaceActivity.class, new Intent(context(), ReplaceActivity.class).putExtra("typeId", "8"));
        // Two games: the active one first, then a closed one.
        waitUntil("the roulette games", () -> count(games.findViewById(R.id.routtetRecyclerView)) == 2);
        return games;
    }

    private static View game(Activity games, int position) {
        // Rows.row returns the view at that position in the games list.
        return row(games.findViewById(R.id.routtetRecyclerView), position);
    }

    private BettingRouletteActivity betting() {
        return betting(games());
    }

    /** The Active game's row opens betting; waits for the numbers to pick from. */
    private BettingRouletteActivity betting(ReplaceActivity games) {
        game(games, 0).performClick();
        // waitForStart returns the intent the tap started, and launch starts that intent as a real
        // activity.
        BettingRouletteActivity bet = launch(BettingRouletteActivity.class, waitForStart(games));
        // The number button gets its click listener only once the numbers have loaded.
        waitUntil("the numbers", () -> bet.findViewById(R.id.roulletNumber).hasOnClickListeners());
        return bet;
    }

    private static void pick(BettingRouletteActivity bet, int number) {
        bet.findViewById(R.id.roulletNumber).performClick();
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.searchList);
        // Ten entries, 0 to 9, the same numbers the wheel draws.
        assertEquals(10, numbers.getCount());
        // Position and id are both the number, since entry n is the number n, as the check after
        // the click confirms.
        numbers.performItemClick(null, number, number);
        assertEquals(String.valueOf(number), text(bet.getWindow().getDecorView(), R.id.roulletNumber));
    }

    private static void submit(BettingRouletteActivity bet, String points) {
        type(bet.getWindow().getDecorView(), R.id.roulettePointEdt, points);
        bet.findViewById(R.id.rouletteBatBtn).performClick();
    }

    /** A roulette bet on game 401 sent as the bet screen sends it. */
    private void betElsewhere(String number, String points) throws Exception {
        // Same member, slot times and game 401 as the active game; the stub must answer "success"
        // for the balance change to count.
        assertEquals("success", AppConfig.getRetrofit().create(ApiConfig.class)
                .setBatRoulette(stub.memberIdOf(MOBILE), number, points, "10:00 AM", "10:15 AM", "401").execute().body().getStatus());
    }

    @Test
    public void wheelShowsTenNumbersAndTurnsToTheLastWinningNumber() {
        // The result is declared before the wheel screen opens so its fetch includes it.
        stub.declareRouletteResult(6);
        login();
        SpinnerGameActivity spinner = launch(SpinnerGameActivity.class);
        View wheel = spinner.findViewById(R.id.luckyWheel);
        StringBuilder drawn = new StringBuilder();
        // Every label the wheel draws passes through drawText, so this canvas records them in
        // drawing order without rendering anything.
        wheel.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }
        });
        assertEquals("0 1 2 3 4 5 6 7 8 9 ", drawn.toString());

        // Idling in 100 ms steps inside the poll lets the animation start between checks.
        waitUntil("the wheel to turn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return wheel.getRotation() > 0;
        });
        // The four further seconds let the turn end. A final rotation of 144 gives -144 % 360 =
        // -144, +360 = 216, % 360 = 216, and 216 / 36 = 6, so item 6 is at the top; adding 360
        // before the second modulo keeps negative rotations in range, and the closing % 10 folds a
        // rounded 10 back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Item i starts i tenths of a turn clockwise from the top, so the wheel turned back by that much.
        assertEquals(6, Math.round(((-wheel.getRotation() % 360) + 360) % 360 / 36) % 10);

        spinner.findViewById(R.id.btnPlayNow).performClick();
        // Play starts the games list for roulette rather than a game directly.
        Intent play = waitForStart(spinner);
        assertEquals(ReplaceActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("8", play.getStringExtra("typeId"));
    }

    /** The games screen is left while its list is on the way; the list then fails, and nothing may break. */
    @Test
    public void gamesLeftBeforeTheirListFailsAreNoTrouble() throws Exception {
        login();
        CountDownLatch left = new CountDownLatch(1);
        // The list request is held until the latch is counted down, so its reply only arrives
        // after the screen is gone.
        HttpServer held = heldUntil(left);
        ActivityController<ReplaceActivity> games = Robolectric.buildActivity(ReplaceActivity.class,
                new Intent(context(), ReplaceActivity.class).putExtra("typeId", "8")).setup();
        // finish and then the whole lifecycle down to destroy, as when the member backs out.
        games.get().finish();
        games.pause().stop().destroy();
        left.countDown();
        // settle lets the late failure be handled; the test passes if nothing throws.
        settle();
        // stop(0) closes the held server without waiting.
        held.stop(0);
    }

    @Test
    public void gamesListOpensBettingOnTheActiveGameOnly() {
        ReplaceActivity games = games();
        // texts joins every text of the row, each followed by "|".
        assertEquals("Open Time|10:00 AM|Close Time|10:15 AM|Status|Active|", texts(game(games, 0)));
        assertTrue(texts(game(games, 1)).endsWith("|Close|"));

        game(games, 1).performClick();
        // The closed game shows a toast and starts nothing.
        assertEquals("Betting Open Coming Soon Please Wait", ShadowToast.getTextOfLatestToast());

        game(games, 0).performClick();
        Intent intent = waitForStart(games);
        assertEquals(BettingRouletteActivity.class.getName(), intent.getComponent().getClassName());
        // "gamdid" carries the game id, 401 for the active game.
        assertEquals("401", intent.getStringExtra("gamdid"));
        BettingRouletteActivity bet = launch(BettingRouletteActivity.class, intent);
        // The countdown runs from the game's 15 minutes.
        String left = text(bet.getWindow().getDecorView(), R.id.timerRoulette);
        // The game runs from 10:00 AM to 10:15 AM, so the countdown shows 00 : 15 : 00 or, a few
        // seconds later, 00 : 14 : 5x.
        assertTrue(left, left.matches("00 : (15 : 00|14 : 5\\d)"));
    }

    @Test
    public void countdownShowsTheHoursOfALongBetWindow() {
        login();
        BettingRouletteActivity bet = launch(BettingRouletteActivity.class, new Intent(context(), BettingRouletteActivity.class)
                .putExtra("batOpenTime", "10:00 AM").putExtra("batCloseTime", "11:30 AM").putExtra("duration", "90").putExtra("gamdid", "401"));
        String left = text(bet.getWindow().getDecorView(), R.id.timerRoulette);
        assertTrue(left, left.matches("01 : (30 : 00|29 : 5\\d)"));
    }

    /** Two bets from the games list; every roulette screen and the app's own check then use the new balance. */
    @Test
    public void betsAreRecordedAndTheScreensTakeTheNewBalance() {
        ReplaceActivity games = games();
        BettingRouletteActivity bet = null;
        // Each pair is a number and its points; 50 + 30 taken from 5000 leaves 4920.
        for (int[] b : new int[][] {{2, 50}, {9, 30}}) {
            bet = betting(games);
            pick(bet, b[0]);
            submit(bet, String.valueOf(b[1]));
            // The toast text ends in a space, exactly as the screen shows it.
            waitForToast("Bet successfully ");
            // Clearing the toasts keeps the next round's wait from matching this one.
            ShadowToast.reset();
            assertEquals(View.VISIBLE, bet.findViewById(R.id.successRouletteBat).getVisibility());
            // After a success the card replaces the betting form.
            assertEquals(View.GONE, bet.findViewById(R.id.parentRouletteLayout).getVisibility());
        }
        assertEquals(4920, stub.walletOf(MOBILE));
        BettingRouletteActivity last = bet;
        // The toolbar balance refreshes asynchronously, so it is polled on the last bet screen.
        waitUntil("the new balance", () -> "₹4920".equals(text(last.getWindow().getDecorView(), R.id.wallet_balanceToolbar)));
        assertEquals("₹4920", text(games.getWindow().getDecorView(), R.id.wallet_balanceToolbar));
        games.findViewById(R.id.historyRouletteBid).performClick();
        Activity history = launch(RouletteTransactionHistoryActivity.class, waitForStart(games));
        assertEquals("₹4920", text(history.getWindow().getDecorView(), R.id.wallet_balanceToolbar));
        // The success card's button closes the bet screen.
        last.findViewById(R.id.succesBtnRoulette).performClick();
        assertTrue(last.isFinishing());

        BettingRouletteActivity third = betting(games);
        pick(third, 4);
        // 4950 is more than 4920, so the screen refuses locally and the stub's wallet stays as it
        // is.
        submit(third, "4950");
        assertEquals("Insufficient Amount Wallet", ShadowToast.getTextOfLatestToast());
        assertEquals(4920, stub.walletOf(MOBILE));
    }

    @Test
    public void betRefusals() throws Exception {
        BettingRouletteActivity bet = betting();
        // The checks run in order: empty points set an error on the field itself.
        submit(bet, "");
        assertEquals("Please enter amount", ((EditText) bet.findViewById(R.id.roulettePointEdt)).getError().toString());
        // Zero points give a toast instead.
        submit(bet, "0");
        assertEquals("Please Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        // Valid points with no number picked.
        submit(bet, "10");
        assertEquals("Please select number for betting", ShadowToast.getTextOfLatestToast());
        pick(bet, 2);
        // 5001 is one more than the 5000 Home showed.
        submit(bet, "5001");
        assertEquals("Insufficient Amount Wallet", ShadowToast.getTextOfLatestToast());

        // A bet placed elsewhere spent most of the balance Home showed; the stand-in refuses.
        betElsewhere("1", "4950");
        // The stub now holds 50 while the screen still holds 5000, so 100 passes the local check
        // and the stub refuses it.
        submit(bet, "100");
        waitForToast("Insufficient Fund In Wallet");
        // The refused bet took nothing from the 50 left.
        assertEquals(50, stub.walletOf(MOBILE));
    }

    @Test
    public void winningNumbersListTheResultsNewestFirst() {
        // The declared result becomes the newest of three.
        stub.declareRouletteResult(6);
        ReplaceActivity games = games();
        games.findViewById(R.id.rouletteWinningNumber).performClick();
        RouletteWinnigNumberHistory history = launch(RouletteWinnigNumberHistory.class, waitForStart(games));
        RecyclerView list = history.findViewById(R.id.winningNumberRouletteRecyclerView);
        // Two earlier results plus the declared one.
        waitUntil("the winning numbers", () -> count(list) == 3);
        assertTrue(texts(row(list, 0)).endsWith("|6|"));
        assertEquals("06-01-2025|10:30 AM|3|", texts(row(list, 1)));
        assertTrue(texts(row(list, 2)).endsWith("|7|"));
    }

    @Test
    public void historyListsTheMembersBets() throws Exception {
        ReplaceActivity games = games();
        betElsewhere("5", "20");
        games.findViewById(R.id.historyRouletteBid).performClick();
        RouletteTransactionHistoryActivity history = launch(RouletteTransactionHistoryActivity.class, waitForStart(games));
        RecyclerView list = history.findViewById(R.id.roulette_transection_history_recyclerView);
        waitUntil("the roulette bets", () -> count(list) == 1);
        String row = texts(row(list, 0));
        // One row for the bet placed elsewhere: the transaction id is TXN and digits, and the bet
        // date is a full date and time.
        assertTrue(row, row.matches("Roulette\\|20\\|Number\\|5\\|Transaction Id\\|TXN\\d+\\|Open Time\\|10:00 AM\\|"
                + "Close Time\\|10:15 AM\\|Bet Date\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|"));
    }
}
