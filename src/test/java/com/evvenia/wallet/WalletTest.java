/*
 * Base class for the wallet tests. Before each test it logs in as MOBILE and restarts the app, so
 * every test starts from the same state. Its helpers open screens through Robolectric
 * ActivityControllers, and each controller is recorded in opened so that closeScreens can destroy
 * the screens in reverse order after the test. Other helpers reach the wallet page, a home-drawer
 * item, or the WalletReplaceActivity that a wallet-page shortcut starts. The rest read list rows,
 * texts and field errors, and placeBid posts a bid straight to setBet.php. A test that closes a
 * screen itself must first remove its controller with take.
 */
package com.evvenia.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.WalletPageActivity;
import com.evvenia.Activity.WalletReplaceActivity;
import com.evvenia.AppTest;
import com.evvenia.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The wallet screens as the app opens them, for the seeded Active member. */
public abstract class WalletTest extends AppTest {

    protected static final String OTHER = "9123456780";

    /**
     * Controllers in the order their screens were opened; closeScreens walks the list backwards,
     * so the last screen opened is destroyed first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() throws ReflectiveOperationException {
        // newProcess runs after loginAs, so the restarted app already has the member logged in.
        loginAs(MOBILE);
        newProcess();
    }

    /** Closes what the test opened, so no observer outlives it. */
    @After
    public void closeScreens() {
        // A RuntimeException from a screen the app had already finished is swallowed, so the
        // screens opened before it still get closed.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // Cleared so that a later call, such as @After after newProcess, does not close the same
        // controllers twice.
        opened.clear();
    }

    /** The app closed and started again: no screen open, the shared data fetched afresh. */
    protected void newProcess() throws ReflectiveOperationException {
        // Every screen is destroyed before asNewProcess, as no activity survives a real process
        // death.
        closeScreens();
        asNewProcess();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible; the
        // controller is recorded before idle() so that closeScreens still reaches it if idle()
        // fails.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Hands the test the controller of a screen it opened; the test then closes that screen. */
    protected ActivityController<?> take(Activity screen) {
        // Matches by identity. Removing inside the loop is harmless because the method returns at
        // once, before the iterator moves again. A screen with no recorded controller fails the
        // test.
        for (ActivityController<?> c : opened) {
            if (c.get() == screen) {
                opened.remove(c);
                return c;
            }
        }
        throw new AssertionError("not opened here: " + screen);
    }

    /** The wallet page as the toolbar balance opens it. */
    protected WalletPageActivity walletPage() {
        return open(WalletPageActivity.class, new Intent(context(), WalletPageActivity.class));
    }

    /** Opens the home page and, once the member's menu is there, that drawer item; returns its screen. */
    protected View drawer(int item) {
        HomePageActivity home = open(HomePageActivity.class, new Intent(context(), HomePageActivity.class));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Waits first because the item must already be in the menu; performIdentifierAction with
        // flags 0 then runs the item as a tap would.
        waitUntil("the member's menu", () -> nav.getMenu().findItem(item) != null);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
        // The shown screen is the primary navigation fragment of the nav host's own child manager,
        // not of the activity's manager.
        Fragment navHost = home.getSupportFragmentManager().getPrimaryNavigationFragment();
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** Taps a wallet page shortcut and opens the screen it starts. */
    protected WalletReplaceActivity fromWalletPage(int shortcut) {
        WalletPageActivity page = walletPage();
        click(page.findViewById(shortcut));
        // Under Robolectric, startActivity only records the intent, so the intent is read back
        // here and must name WalletReplaceActivity. It is then built with open, so the intent and
        // all its extras reach the new screen.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletReplaceActivity.class.getName(), next.getComponent().getClassName());
        return open(WalletReplaceActivity.class, next);
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** "title | amount" of each row the list shows. */
    protected static List<String> rows(RecyclerView list) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // first at 480 by 4000 px. Only rows that fit in that height are created and listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, R.id.transection_title) + " | " + text(row, R.id.history_bat_amount));
        }
        return out;
    }

    protected static String today() {
        // The device's local date as yyyy-MM-dd, the form declareMarketResult and
        // declareStarLineResult parse.
        return LocalDate.now().toString();
    }

    /** A 100-point open single digit bid on 5 in Milan Day, as the betting screen sends it. */
    protected void placeBid(String memberId) throws Exception {
        // Posts straight to the server, without the betting screen. BackendStub reads any body
        // that is not multipart as a form, so no Content-Type is set.
        HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + "setBet.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String[][] form = {{"member_id", memberId}, {"market_id", "102"}, {"market_name", "Milan Day"},
                {"game_name", "Single Digit"}, {"game_id", "1"}, {"choice_id", "1"}, {"bet_num", "5"},
                {"bet_type", "Open"}, {"bet_amount", "100"}};
        StringBuilder body = new StringBuilder();
        for (String[] f : form) {
            // Puts & before every pair but the first and URL-encodes each value, giving for
            // example member_id=…&market_id=102&market_name=Milan+Day.
            body.append(body.length() == 0 ? "" : "&").append(f[0]).append('=')
                    .append(URLEncoder.encode(f[1], StandardCharsets.UTF_8.name()));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP status of 400 or above makes getInputStream throw an IOException, which fails
        // the test before the success check.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(true, reply.contains("\"success\""));
    }

    protected static String text(Activity screen, int id) {
        // Searches from the decor view, so views outside the content area, such as the toolbar
        // title, are found as well.
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String error(View root, int id) {
        // The error set on the field with setError, or null when it has none; an id that is not a
        // TextView (an EditText counts as one) throws ClassCastException.
        CharSequence e = ((TextView) root.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }
}
