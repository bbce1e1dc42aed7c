/*
 * Checks the notifications screen: newest first, HTML removed from the content, and an unread
 * count kept under the "Notifications" shared preferences. Tapping a row lowers that count,
 * records last_seen_id, hides the row's indicator and marks it read on the stub, which a reopened
 * screen then shows. The second test leaves the screen while a failed fetch waits to retry and
 * checks that nothing more is requested. row, also used by the chat and push tests, forces a
 * layout pass so RecyclerView has bound holders to look up.
 */
package com.evvenia.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.NotificationActivity;
import com.evvenia.AppTest;
import com.evvenia.Connection.AppConfig;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class NotificationTest extends AppTest {

    @Test
    public void listsNewestFirstAndTapMarksRead() {
        loginAs(MOBILE);
        // Added last, this notification lists first, above the two the stub already holds.
        stub.addNotification("Bonus", "<p>Double <b>points</b> today</p>");
        SharedPreferences prefs = context().getSharedPreferences("Notifications", Context.MODE_PRIVATE);

        RecyclerView list = openList();
        assertEquals("Bonus", text(row(list, 0), R.id.notificationtitle));
        // The p and b tags are dropped and only their text is shown.
        assertEquals("Double points today", text(row(list, 0), R.id.notificationcontent));
        assertEquals("New market", text(row(list, 1), R.id.notificationtitle));
        assertEquals("Welcome", text(row(list, 2), R.id.notificationtitle));
        // All three start unread.
        assertEquals(3, prefs.getInt("unread_count", 0));

        row(list, 0).performClick();
        assertEquals(2, prefs.getInt("unread_count", 0));
        // The tapped row is the third notification, so its id, 3, becomes last_seen_id.
        assertEquals(3, prefs.getInt("last_seen_id", 0));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.unread_indicator).getVisibility());

        // Read at the stand-in: the screen opened again shows it read and counts two unread.
        waitUntil("the stand-in's read state",
                () -> row(openList(), 0).findViewById(R.id.unread_indicator).getVisibility() == View.INVISIBLE);
        // Only the tapped row was marked; the next one keeps its indicator.
        assertEquals(View.VISIBLE, row(openList(), 1).findViewById(R.id.unread_indicator).getVisibility());
        assertEquals(2, prefs.getInt("unread_count", 0));
    }

    @Test
    public void screenLeftDuringRetryDelayRetriesNoMore() {
        loginAs(MOBILE);
        // The fetch now fails, as the wait for the failed fetch shows, and the screen schedules a
        // retry.
        AppConfig.BASE_URL = "http://127.0.0.1:1/";
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the failed fetch", () -> !progress.isShowing());
        // The screen is torn down while that retry is pending.
        screen.pause().stop().destroy();
        // With the real base URL back, any retry would now reach the stub and be counted.
        AppConfig.BASE_URL = stub.baseUrl();
        // Two seconds of main-looper time let anything scheduled within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No retry: neither its dialog nor its reply.
        assertFalse(progress.isShowing());
        // served counts the stub's replies for that script; zero shows the destroyed screen asked
        // again for nothing.
        assertEquals(0, stub.served("get_gameoffer_notification.php"));
    }

    /** Opens the screen as the bell does and waits for the stand-in's three notifications. */
    private RecyclerView openList() {
        RecyclerView list = launch(NotificationActivity.class).findViewById(R.id.list_notification);
        // The fetch answers asynchronously, so the adapter count is polled.
        waitUntil("the list", () -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The row view at that position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 by 1920 size gives the list room to lay out the rows the tests use.
        // findViewHolderForAdapterPosition finds only holders that are laid out, so without this
        // pass a freshly bound list could return none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
