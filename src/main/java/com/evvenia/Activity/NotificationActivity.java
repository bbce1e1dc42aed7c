/*
 * Shows the member's game-offer notifications as a vertical list and marks them read when tapped.
 * onCreate runs init, which finds the views, sets up the toolbar, reads the member id from the
 * "CustomerDetails" preferences, attaches the adapter and scroll listener, and then starts one
 * Retrofit fetch keyed by that id. A successful response is turned into list models with HTML
 * stripped and sorted newest first, then handed to the adapter. The unread count is stored in the
 * "Notifications" preferences, and a local broadcast is sent so badge listeners can update.
 * isLoading keeps fetches from overlapping, and failed fetches are retried through a handler that
 * onDestroy clears.
 */
package com.evvenia.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.evvenia.AdapterClasses.NotificationListAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameOfferNotificationModel;
import com.evvenia.Models.NotificationListModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These static fields belong to the class, not to one screen: each new instance's init and
     * finds reassign memberId and progressBar for every holder of the class.
     */
    public static String name = "", mobile = "", wallet_amt = "", upi_id = "", adminName = "", marchant_code = "", appUrl = "", member_status = "";
    public static HomePageActivity context;
    public static TextView username, mobile_number, wallet_amount, wallet_balanceToolbar;
    public static boolean isHomeFragment = true;
    private static AppBarConfiguration mAppBarConfiguration;
    static DrawerLayout drawer;
    static NavigationView navigationView;
    /**
     * Read in init from the "CustomerId" key, or an empty string when absent. It is sent with both
     * the fetch and the mark-read call; onClick skips the server call when it is blank.
     */
    static String memberId;
    public static String appContent;
    public static List<ProfileDetailsModal> list;

    //drawer
    static TextView userNameHeader, headerMemberMobileNumber, walletAmountHeader;
    /**
     * Created in finds. The fetch shows it only when the list is still empty, and both callbacks
     * hide it.
     */
    static ProgressBar progressBar;
    RecyclerView list_notification;
    RelativeLayout wallet, layout_default;
    NotificationListAdapter notificationListAdapter;
    LinearLayoutManager layoutManager;
    TextView toolbarTitle;
    ImageView notification_icon;
    /**
     * The list given to the adapter's setData. onClick indexes it by adapter position, so its
     * order must match what the adapter was last given.
     */
    List<NotificationListModel> notificationListModels = new ArrayList<>();
    String lastid = "0";
    /**
     * Parsed as an int before asking for more rows. A value that is not a number throws, the
     * exception is caught, and nothing is requested.
     */
    String remainingrows = "0";

    /**
     * The no-argument constructor binds to the Looper of the thread building the activity, the
     * main thread, so posted retries run there. onDestroy clears its queue.
     */
    android.os.Handler handler = new android.os.Handler();
    /**
     * Set true when a fetch starts. The fetch guard and the scroll listener both check it so a
     * second request is not sent while one is in flight.
     */
    boolean isLoading = false;
    private static final int MAX_RETRY_ATTEMPTS = 3;
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
    }

    /**
     * Order matters: list_notification must be found before setRecyclerview uses it. memberId must
     * also be read, and the adapter created, before the fetch runs and its result reaches setData.
     */
    public void init() {
        finds();
        setToolbar();
        // Retrieve memberId from SharedPreferences
        SharedPreferences preferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = preferences.getString("CustomerId", "");
        setRecyclerview();
        addScrollerListener();
        
        getGameOfferNotificationList();
    }


    public void finds() {
        list_notification = findViewById(R.id.list_notification);
        layout_default = findViewById(R.id.layout_default);
        progressBar = new ProgressBar(this);
    }

    /**
     * getSupportActionBar is non-null only after setSupportActionBar, so these calls must follow
     * it. The wallet view is hidden on this screen.
     */
    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wallet_balanceToolbar =  toolbar.findViewById(R.id.wallet_balanceToolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.notification));

        wallet.setVisibility(View.GONE);
    }

    /**
     * Handle toolbar back button click events.
     * @return boolean
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // A retry still waiting would fetch and show the dialog on this closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void setRecyclerview(){
        // The activity itself is passed as the row click listener, and onClick maps the clicked
        // view back to its adapter position.
        notificationListAdapter = new NotificationListAdapter(this, this::onClick);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_notification.setLayoutManager(layoutManager);
        list_notification.setAdapter(notificationListAdapter);

    }

    private void addScrollerListener() {
        list_notification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only on downward scrolls (dy > 0), with no load running and a non-empty
                // list.
                if (dy > 0 && !isLoading && notificationListModels.size() > 0) {
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItems = notificationListModels.size();
                    // Example: with 10 items, a last completely visible index of 9 equals 10 - 1.
                    // Only then is remainingrows checked for more rows.
                    if (lastVisiblePosition == totalItems - 1) {
                        try {
                            int remaining = Integer.parseInt(remainingrows);
                            if (remaining > 0)
                                getGameOfferNotificationList();
                        }catch(Exception e){}
                    }
                }
            }
        });
    }

    /**
     * Fetches game offer notifications from the API
     * Loads all notifications at once (no pagination)
     * Retries on failure with a fixed delay
     */
    public void getGameOfferNotificationList(){
        // A call made while a fetch is in flight returns at once, so scroll triggers and retries
        // cannot stack requests.
        if (isLoading){
            return;
        }

        // The blocking dialog appears only when nothing is shown yet. A refresh over an existing
        // list runs without it.
        if (notificationListModels.size() <= 0){
            progressBar.showDialog();
        }

        isLoading = true;

        // Call the API endpoint without pagination
        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = api.getGameOfferNotification(memberId);

        // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
        // views directly.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Always hide progress first
                try {
                    progressBar.hideDiaolg();
                } catch (Exception ignored) { }

                // A "success" status with a non-empty list shows the list. A "success" status with
                // an empty list shows the placeholder even if items were shown before. Every other
                // outcome shows the placeholder only when nothing was loaded yet, so an earlier
                // list stays visible.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String status = response.body().getStatus();
                        if (status != null && status.equalsIgnoreCase("success")) {
                            // Restores the full retry budget for later failures.
                            retryCount = 0; // reset on success
                            List<GameOfferNotificationModel> gameOfferNotifications = response.body().getGameOfferNotifications();
                            if (gameOfferNotifications != null && gameOfferNotifications.size() > 0) {
                                layout_default.setVisibility(View.GONE);
                                list_notification.setVisibility(View.VISIBLE);
                                loadGameOfferNotifications(gameOfferNotifications);
                            } else {
                                layout_default.setVisibility(View.VISIBLE);
                                list_notification.setVisibility(View.GONE);
                            }
                        } else {
                            if (notificationListModels.size() <= 0) {
                                layout_default.setVisibility(View.VISIBLE);
                                list_notification.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (notificationListModels.size() <= 0) {
                            layout_default.setVisibility(View.VISIBLE);
                            list_notification.setVisibility(View.GONE);
                        }
                    }
                } else {
                    switch (response.code()) {
                        case 500:
                        case 400:
                        case 403:
                        case 404:
                            break;
                        default:
                            String errorMessage = "HTTP Error " + response.code();
                            break;
                    }
                    // Whatever the HTTP code, the placeholder appears only when no items are
                    // already listed.
                    if (notificationListModels.size() <= 0) {
                        layout_default.setVisibility(View.VISIBLE);
                        list_notification.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // isLoading must be cleared here, or the posted retry would return at the guard at
                // the top of the fetch.
                progressBar.hideDiaolg();
                isLoading = false;
                // With MAX_RETRY_ATTEMPTS = 3 a failing fetch runs at most four times, one second
                // apart. The counter resets only on a "success" status, so once it is used up,
                // later failures show the placeholder without retrying. A closed screen retries no
                // more.
                if (retryCount < MAX_RETRY_ATTEMPTS && !isDestroyed()) {
                    retryCount++;
                    // Posting through handler lets onDestroy cancel a pending retry.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getGameOfferNotificationList();
                        }
                    }, 1000);
                } else {
                    if (notificationListModels.size() <= 0) {
                        layout_default.setVisibility(View.VISIBLE);
                        list_notification.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    
    /**
     * Loads all game offer notifications at once (no pagination)
     * Strips HTML content and sorts by creation time, newest first
     * @param gameOfferNotifications List of game offer notifications from API
     */
    private void loadGameOfferNotifications(List<GameOfferNotificationModel> gameOfferNotifications) {
        // Each successful response replaces the whole list rather than appending to it.
        notificationListModels.clear();

        int maxId = 0;
        for (GameOfferNotificationModel offerNotification : gameOfferNotifications) {
            NotificationListModel notificationListModel = new NotificationListModel(offerNotification.getTitle());
            notificationListModel.setNotificationid(offerNotification.getId());
            // safe turns a null title into "", so rows never hold null text.
            notificationListModel.setTitle(safe(offerNotification.getTitle()));

            String raw = safe(offerNotification.getMessage());
            // Strip HTML for display
            String plain = android.text.Html.fromHtml(raw, android.text.Html.FROM_HTML_MODE_LEGACY).toString().trim();
            notificationListModel.setCotent(plain);

            notificationListModel.setCreated_time(safe(offerNotification.getCreated_at()));
            String isRead = safe(offerNotification.getIs_read());
            // A missing or empty is_read becomes "0", which the unread count below treats as
            // unread.
            notificationListModel.setSeen_status(isRead.length() == 0 ? "0" : isRead);
            notificationListModels.add(notificationListModel);

            // Track max id
            try {
                int idVal = Integer.parseInt(safe(offerNotification.getId()));
                if (idVal > maxId) maxId = idVal;
            } catch (Exception ignored) {}
        }

        // Sort notifications by timestamp (newest first) so latest notifications appear on top
        try {
            // Collections.sort is stable, so entries with equal times keep the server's order.
            Collections.sort(notificationListModels, new Comparator<NotificationListModel>() {
                @Override
                public int compare(NotificationListModel a, NotificationListModel b) {
                    long ta = parseTime(a.getCreated_time());
                    long tb = parseTime(b.getCreated_time());
                    return Long.compare(tb, ta); // descending
                }

                // A null time or one that fails the pattern returns 0, so such entries sort to the
                // bottom.
                private long parseTime(String s) {
                    if (s == null) return 0L;
                    try {
                        // Parsed in the device's default time zone. Every entry uses the same
                        // zone, so only relative order matters.
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date d = f.parse(s.trim());
                        return d != null ? d.getTime() : 0L;
                    } catch (Exception e) {
                        return 0L;
                    }
                }
            });
        } catch (Exception ignored) {}

        // The adapter receives the list only after sorting, so its positions match those onClick
        // reads.
        notificationListAdapter.setData(notificationListModels);
        isLoading = false;
        progressBar.hideDiaolg();

        // Sync badge with items marked read in list
        try {
            int unread = 0;
            for (NotificationListModel m : notificationListModels) {
                String s = m.getSeen_status();
                // Only "1" or "read", ignoring case, counts as read. Example: statuses "1", "0",
                // "read" and "0" give unread = 2.
                boolean isRead = "1".equalsIgnoreCase(s) || "read".equalsIgnoreCase(s);
                if (!isRead) unread++;
            }
            SharedPreferences notif = getSharedPreferences("Notifications", MODE_PRIVATE);
            // apply writes asynchronously, but the in-memory value is visible at once to later
            // getInt calls.
            notif.edit().putInt("unread_count", unread).apply();
            // The broadcast carries no data; receivers are expected to reread unread_count from
            // the preferences.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(NotificationActivity.this)
                    .sendBroadcast(new android.content.Intent("com.evvenia.NEW_NOTIFICATION"));
        } catch (Exception ignored) {}
    }

    /**
     * Maps null to an empty string so the caller's trim, length and parse calls do not throw.
     */
    private String safe(String s) { return s == null ? "" : s; }

    // Appends more items to the list; not called at present
    private void loadMore(List<NotificationListModel> moreNotificationListModels) {
        // Drops the last row, which the end of this method adds as a "load" row when more rows
        // remain, before the new rows are appended.
        if (notificationListModels.size() > 0)
            notificationListModels.remove(notificationListModels.size() - 1);
        for (NotificationListModel notificationListModel : moreNotificationListModels) {
            notificationListModels.add(notificationListModel);
        }
        notificationListAdapter.setData(notificationListModels);

        try {
            // The "load" row is added after setData, so it joins the list without the adapter
            // being notified.
            if (Integer.parseInt(remainingrows) > 0)
                notificationListModels.add(new NotificationListModel("load"));
        }catch (Exception e){}

        isLoading = false;
        progressBar.hideDiaolg();
    }

    @Override
    public void onClick(View v) {
        try {
            // NO_POSITION comes back for a view not bound to an adapter item, and such clicks are
            // ignored.
            int position = list_notification.getChildAdapterPosition(v);
            if (position == RecyclerView.NO_POSITION) return;
            if (position >= notificationListModels.size()) return;

            NotificationListModel modal = notificationListModels.get(position);
            // Only a notification that was still unread lowers the badge below.
            boolean wasUnread = !"1".equalsIgnoreCase(modal.getSeen_status()) && !"read".equalsIgnoreCase(modal.getSeen_status());

            // Optimistic local update
            modal.setSeen_status("read");
            notificationListAdapter.notifyItemChanged(position);

            // Update badge and last seen id in SharedPreferences using notification id
            try {
                // A non-numeric id throws and skips the whole badge block, including the
                // broadcast. The server call below still runs.
                int idVal = Integer.parseInt(modal.getNotificationid());
                SharedPreferences notif = getSharedPreferences("Notifications", MODE_PRIVATE);

                // Update last seen id if greater
                int lastSeen = notif.getInt("last_seen_id", 0);
                // last_seen_id only grows. Opening an older notification leaves it unchanged.
                if (idVal > lastSeen) {
                    notif.edit().putInt("last_seen_id", idVal).apply();
                }

                // Decrement unread count by 1 (read one notification)
                int unread = notif.getInt("unread_count", 0);
                // The count never goes below zero, and only a row that was unread before this tap
                // lowers it.
                if (unread > 0 && wasUnread) notif.edit().putInt("unread_count", unread - 1).apply();

                // Broadcast the badge update
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(NotificationActivity.this)
                        .sendBroadcast(new android.content.Intent("com.evvenia.NEW_NOTIFICATION"));
            } catch (Exception ignored) {}

            // Call API to mark this notification as read on server
            try {
                // With no member id, the row stays read locally but the server is never told.
                if (memberId == null || memberId.trim().isEmpty()) {
                    Log.e("NotificationRead", "memberId is empty; skipping markNotificationRead");
                    return;
                }
                String notifId = modal.getNotificationid();
                Log.d("NotificationRead", "Mark read API → member_id=" + memberId + ", notification_id=" + notifId);
                ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
                api.markNotificationRead(memberId, notifId).enqueue(new Callback<DataResponse>() {
                    @Override
                    public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                        int code = response.code();
                        boolean ok = false;
                        String msg = null;
                        try {
                            // A call counts as successful only with an HTTP success and a body
                            // whose status is "success" or whose isSuccess is true. The result is
                            // only logged; the local read state is not rolled back either way.
                            ok = response.isSuccessful() && response.body() != null &&
                                    ("success".equalsIgnoreCase(response.body().getStatus()) || response.body().isSuccess());
                            // Falls back from getMessage to getApiMessage when the first is null.
                            msg = response.body() != null ? (response.body().getMessage() != null ? response.body().getMessage() : response.body().getApiMessage()) : null;
                        } catch (Exception ignored) {}
                        Log.d("NotificationRead", "API response code=" + code + ", success=" + ok + ", message=" + msg);
                    }

                    @Override
                    public void onFailure(Call<DataResponse> call, Throwable t) {
                        // A network failure is only logged, and the row keeps its local read
                        // state.
                        Log.e("NotificationRead", "API failure: " + t.getMessage(), t);
                    }
                });
            } catch (Exception e) {
                Log.e("NotificationRead", "Exception calling markNotificationRead: " + e.getMessage());
            }
        } catch (Exception e) {
        }

    }

}
