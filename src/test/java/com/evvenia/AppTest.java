/*
 * Base class for the Robolectric app tests. Before each test it clears process-wide state, starts
 * a BackendStub and points AppConfig.BASE_URL and the update-check URL at it; after each test it
 * stops the stub. Replies land on the main looper, so every helper that clicks or waits idles that
 * looper. waitUntil polls a condition between looper passes against a real-time deadline. The
 * other helpers build on it to launch screens, store a member, pick numbers in the dialog, read
 * and remove bids, and submit.
 */
package com.evvenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.evvenia.Connection.AppConfig;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.Utils.AppConstants;
import com.evvenia.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for each test and points the app at it; helpers to wait for the
 * replies, which come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // The host is Android: Retrofit picks its Android platform, which hands replies to the
        // main looper, by the VM's name, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The seeded Active member. */
    protected static final String MOBILE = "9876543210";
    /**
     * The password the stub accepts for MOBILE; ForgotPasswordTest shows it is refused once a
     * reset has run.
     */
    protected static final String PASSWORD = "secret12";

    /**
     * A new stub is started for every test and stopped in stopStub.
     */
    protected BackendStub stub;

    @Before
    public void startStub() throws ReflectiveOperationException {
        // Runs before the stub starts and before any activity, since activities read the
        // repository's LiveData and the ViewModel factory.
        asNewProcess();
        stub = BackendStub.start();
        // BASE_URL is a static that is reassigned for every test; heldUntil can overwrite it again
        // in the middle of a test.
        AppConfig.BASE_URL = stub.baseUrl();
        AppConstants.UPDATE_CHECK_URL = stub.updateCheckUrl();
    }

    /**
     * As a new process: the repository's process-wide LiveData starts empty, and the ViewModel
     * factory, kept for the whole JVM, serves this test's Application.
     */
    protected static void asNewProcess() throws ReflectiveOperationException {
        // getFields returns public fields only, so only public static LiveData fields are cleared.
        // set(null, null) would throw on an instance field or a final one.
        for (Field field : FetchDataRepository.class.getFields()) {
            if (LiveData.class.isAssignableFrom(field.getType())) {
                field.set(null, null);
            }
        }
        // Clearing the cached factory singleton makes the next request build one bound to the
        // current Application. Without this, ViewModels would keep getting the first test's
        // application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the member as a login would. */
    protected String loginAs(String mobile) {
        String id = stub.memberIdOf(mobile);
        // commit rather than apply, so the ID is written before the next screen reads it.
        context().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).edit().putString("CustomerId", id).commit();
        return id;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible; idle then runs the
        // main-looper work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time because the stub answers from its own threads in real
        // time, not on Robolectric's paused clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets the server threads make progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Checks one last time after the deadline, so a condition that turned true on the final
        // pass still passes; otherwise the test fails with the message.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Waits until the stand-in has sent its n-th reply to the script (its file name), then lets the
     * app take it in: for a screen left before its reply came.
     */
    protected void waitForReply(String script, int n) {
        // Example: waitForReply("otpVerificationForgatePass.php", 1) returns once the stub reports
        // at least one reply to that script, then settles.
        waitUntil(n + " replies to " + script, () -> stub.served(script) >= n);
        settle();
    }

    /** Lets the app take in the replies under way: idles the main looper for about half a second. */
    protected void settle() {
        // Fifteen passes of 30 ms sleep plus an idle give the roughly half a second.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }

    /**
     * Points the app at a server that holds every request until the latch opens and then drops it,
     * as a lost connection does: for a screen left before its request failed.
     */
    protected HttpServer heldUntil(CountDownLatch open) throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 uses the system default.
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", ex -> {
            try {
                // The handler thread blocks here, so the app's request stays pending until the
                // test counts the latch down.
                open.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Closing the exchange without sending any response makes the client see the
            // connection drop.
            ex.close();
        });
        held.start();
        // BASE_URL stays on this server for the rest of the test; the caller keeps the returned
        // server so it can stop it.
        AppConfig.BASE_URL = "http://127.0.0.1:" + held.getAddress().getPort() + "/";
        return held;
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared. A toast with the same text still showing from an
        // earlier step satisfies the wait at once.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected Intent waitForStart(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it for the
        // return value; a later call would get the following start.
        waitUntil("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Opens the field's number dialog and taps the number's row, searching for it when it is not in
     * view (a second pick unpicks); DONE closes the dialog if the tap left it open.
     */
    protected void pick(View screen, int field, String number) {
        screen.findViewById(field).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only rows currently laid out in the dialog's list are searched.
        RecyclerView rows = dialog.findViewById(R.id.searchList);
        if (numberRow(rows, number) == null) {
            // Typing the number into the search box filters the list; the wait below then polls
            // until the row appears.
            type(dialog.getWindow().getDecorView(), R.id.editSearch, number);
        }
        waitUntil("the row " + number, () -> numberRow(rows, number) != null);
        numberRow(rows, number).performClick();
        // If the row tap already closed the dialog, DONE is not tapped.
        if (dialog.isShowing()) {
            dialog.findViewById(R.id.okSingleDigit).performClick();
        }
        idle();
    }

    protected static View numberRow(RecyclerView rows, String number) {
        // Only attached child views are checked, so a row scrolled out of view counts as absent.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (number.equals(text(row, R.id.txt_number))) {
                return row.findViewById(R.id.layout_Selection);
            }
        }
        return null;
    }

    /** The rows under "Your Bids" as "number / points", once drawn; each row's remove control shows. */
    protected static List<String> yourBids(RecyclerView bids) {
        // Idling 100 ms of looper time lets the adapter lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < bids.getChildCount(); i++) {
            View row = bids.getChildAt(i);
            ImageView remove = row.findViewById(R.id.deleteMultiList);
            // Each row must show its remove icon with a drawable loaded, or the test fails.
            assertTrue("the remove control of " + text(row, R.id.number), remove.isShown() && remove.getDrawable() != null);
            rows.add(text(row, R.id.number) + " / " + text(row, R.id.amount));
        }
        return rows;
    }

    /** Taps the remove control of the "Your Bids" row that shows the number. */
    protected void removeBid(RecyclerView bids, String number) {
        for (int i = 0; i < bids.getChildCount(); i++) {
            if (number.equals(text(bids.getChildAt(i), R.id.number))) {
                bids.getChildAt(i).findViewById(R.id.deleteMultiList).performClick();
                idle();
                return;
            }
        }
        // Fails the test when no row shows the number.
        throw new AssertionError("no bid " + number);
    }

    /** The bid screens keep submit off for three seconds after a tap. */
    protected void submit(View screen, int button) {
        // Moves the paused clock on three seconds so the button is enabled again when it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findViewById(button).performClick();
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view with that ID is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }
}
