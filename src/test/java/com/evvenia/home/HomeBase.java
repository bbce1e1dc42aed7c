/*
 * Shared setup for the Home tests. Before each test the app's static data is reset and the welcome
 * popup is marked as already shown. home logs a member in, launches HomePageActivity and returns
 * only once Home is resumed with its markets and admin details. The other helpers drive the
 * drawer, lay out list rows and capture the activity a click starts.
 */
package com.evvenia.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.PreConstants;
import com.evvenia.AppTest;
import com.evvenia.NavigationPackage.HomeFragment;
import com.evvenia.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;

import java.util.ArrayList;

/** Home page launched for a stored member, as the PIN login starts it. */
abstract class HomeBase extends AppTest {

    @Before
    public void freshProcess() throws Exception {
        freshData();
        // The welcome popup has its own test.
        PreConstants.isfirstopened = true;
    }

    /** The app keeps its data in static fields; a launch after this starts from a fresh process's data. */
    void freshData() throws Exception {
        asNewProcess();
        // The statics go back to the empty lists and zero position a new process has. Without this
        // a second home() in one test would already see the first launch's markets and admin
        // details.
        HomeFragment.marketList = new ArrayList<>();
        HomeFragment.position = 0;
        HomePageActivity.adminDetaisModels = new ArrayList<>();
        HomePageActivity.member_status = "";
    }

    /** Launches Home for that member and waits for the screen the profile gives. */
    HomePageActivity home(String mobile) {
        loginAs(mobile);
        HomePageActivity a = launch(HomePageActivity.class);
        // The stub serves four markets, so a count of four means the list has loaded. Tests can
        // then read rows and admin numbers at once.
        waitUntil("the member's home with markets and admin details", () -> homeFragment(a) != null
                && homeFragment(a).isResumed() && HomeFragment.adapter.getItemCount() == 4
                && !HomePageActivity.adminDetaisModels.isEmpty());
        return a;
    }

    /** The HomeFragment the profile put over the navigation host, or null. */
    static HomeFragment homeFragment(HomePageActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return f instanceof HomeFragment ? (HomeFragment) f : null;
    }

    /** Picks the drawer item and returns the screen the navigation host shows. */
    Fragment open(HomePageActivity a, int item) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The item's action fires as a tap would. idle then lets the navigation transaction run
        // before the host is searched.
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                // The host's primary navigation fragment is the screen on show.
                return f.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        throw new AssertionError("no navigation host");
    }

    /** The row view at that position, laid out as on a 480-pixel-wide screen. */
    static View row(RecyclerView list, int position) {
        // With an unspecified height the list grows to fit every row, so each position gets a
        // holder without scrolling.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drops the starts that earlier steps made (the notification permission request among them). */
    static void drain(HomePageActivity a) {
        // Pulls started intents until none are left.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Clicks the view and returns the intent of the activity it starts. */
    Intent clickStarts(HomePageActivity a, View view) {
        drain(a);
        view.performClick();
        return waitForStart(a);
    }
}
