/*
 * Main screen shown after login. It marks the member Online, registers the messaging token, keeps
 * the notification badge in sync and builds the toolbar and drawer. It then observes two LiveData
 * lists from DataViewModel. The admin-details list fills shared settings strings and shows a
 * welcome dialog once. The profile list fills member fields, rebuilds the drawer header, chooses
 * the approved menu, the pending menu or a forced logout by member status, and loads HomeFragment.
 * Most fields are static and the activity stores itself in context, so the static helpers and
 * other classes work only after onCreate has set context and the views.
 */
package com.evvenia.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evvenia.Base.BaseActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Dialogs.LanguageSelectionDialog;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.UpdateStatusResponse;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.NavigationPackage.HomeFragment;
import com.evvenia.R;
import com.evvenia.Utils.LanguageManager;
import com.evvenia.Utils.TranslationManager;
import com.evvenia.Utils.UpdateChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the toolbar wallet text and the bell icon both go
 * through the single onClick below, which tells them apart by view id.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Member and admin values shared across the app. They start as empty strings and are filled by
     * the two observers in mutablelivedata from the first element of each list. They keep their
     * previous values when a list arrives null or empty.
     */
    public static String name = "";
    public static String mobile = "";
    public static String wallet_amt = "";
    public static String upi_id = "";
    public static String adminName = "";
    public static String marchant_code = "";
    public static String appUrl = "";
    public static String member_status = "";
    /**
     * Assigned both in onCreate and again in mutablelivedata. Both calls use this activity as the
     * ViewModelProvider owner, so they return the same DataViewModel instance.
     */
    public static DataViewModel mainViewModel;
    /**
     * Read by onSupportNavigateUp. It is rebuilt each time setApprovedmembernavigation or
     * setpendingmembernavigation runs, so it always matches the drawer menu inflated last.
     */
    private static AppBarConfiguration mAppBarConfiguration;
    /**
     * Profile list last delivered by the profile observer, or null after onDestroy.
     */
    public static List<ProfileDetailsModal> list;
    /**
     * onBackPressed reads this flag. True means HomeFragment is showing, so Back asks whether to
     * exit. False makes Back load a fresh HomeFragment instead.
     */
    public static boolean isHomeFragment = true;
    public static List<AdminDetaisModel> adminDetaisModels = new ArrayList<>();
    public static TextView wallet_amount, wallet_balanceToolbar;
    public static String transferstatus = "", appContent;
    /**
     * Static reference to the running activity. showDialog, the navigation setup methods,
     * mutablelivedata, showToast and forceLogout all use it as their Context and lifecycle owner.
     */
    public static HomePageActivity context;
    static DrawerLayout drawer;
    public static TextView mobile_number, username;
    public static String str_weldesc = "", str_weltitle = "";
    public static RelativeLayout layoutWallettt;
    /**
     * Welcome dialog. Each call to showDialog replaces this reference with a new Dialog.
     */
    public static Dialog dialog;
    static TextView walletAmountHeader, headerMemberMobileNumber, userNameHeader;
    static NavigationView navigationView;
    TextView notification_badge;
    /**
     * Saved customer id from the "CustomerDetails" preferences, or "" when none is stored. The
     * Online status call and the unread-count fetch are skipped when it is empty.
     */
    static String memberId;
    static ProgressBar progressBar;
    /**
     * FCM registration token. It is set only inside the getToken completion callback, just before
     * insertToken sends it.
     */
    String token;
    ImageView notification_icon;
    RelativeLayout wallet;
    private AppUpdateManager mAppUpdateManager;
    /**
     * Request code passed to both in-app update flows. onActivityResult does nothing with it
     * except forward to super.
     */
    private static final int RC_APP_UPDATE = 100;

    String referid, referstatus;
    TextView titleMarquee, toolbarTitle, txtWalletBalance;
    ImageView  chat_icon;
    private LanguageManager languageManager;

    /**
     * Setup runs in this order: layout, saved language, Online status call, update check, view
     * model, token, notification permission, context, toolbar and drawer views, repository loads,
     * observers, badge sync and footer. The context assignment must come before mutablelivedata,
     * because that method uses context as its ViewModelProvider owner and lifecycle owner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_home_page);

        // Initialize language manager and apply saved language
        languageManager = LanguageManager.getInstance(this);
        // Reads the stored language code and applies it to this activity through LanguageManager.
        String currentLanguage = languageManager.getCurrentLanguage();
        languageManager.updateLanguage(this, currentLanguage);

        // Set light status bar flag
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Reset system UI flags
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The same preferences file is cleared completely by logout and forceLogout, so after
        // either one memberId reads back as "".
        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");

        progressBar = new ProgressBar(this);
        // Mark the member Online as soon as the home screen opens
        if (!memberId.isEmpty()) {
            // The call is enqueued asynchronously, so onCreate continues at once. The response is
            // only logged; no field or view depends on whether the member was marked Online.
            try {
                ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
                Call<UpdateStatusResponse> call = apiConfig.setLoginStatus(memberId, "Online");
                call.enqueue(new Callback<UpdateStatusResponse>() {
                    @Override
                    public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                        // There are three logged outcomes: a body reporting success, a body
                        // reporting failure, or a non-2xx code or missing body, which falls to the
                        // error branch.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                android.util.Log.d("LoginStatus", "✅ User marked as Online successfully (App Start): " + response.body().getMessage());
                            } else {
                                android.util.Log.w("LoginStatus", "⚠️ Login status update failed (App Start): " + response.body().getMessage());
                            }
                        } else {
                            android.util.Log.e("LoginStatus", "❌ HTTP error marking user as Online (App Start): " + (response.isSuccessful() ? "Response body null" : response.code()));
                        }
                    }
                    @Override
                    public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                        android.util.Log.e("LoginStatus", "❌ Network error marking user as Online (App Start): " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                android.util.Log.e("LoginStatus", "❌ Exception marking user as Online (App Start): " + e.getMessage());
            }
        }
        
        // Check for app updates on app start
        try {
            // Any exception from the update checker is swallowed so that a failed check cannot
            // stop the rest of onCreate.
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkAndPrompt();
        } catch (Exception ignored) {
        }
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Fetching the token is asynchronous. insertToken runs later from its callback, after
        // memberId has already been read above.
        generateToken();
        // On devices below API 33 this call does nothing.
        requestNotificationPermission();
        // Must be set before mutablelivedata at the end of onCreate and before any static helper
        // that builds dialogs or toasts.
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        
        // Enable custom icon colors by removing default tint
        navigationView.setItemIconTintList(null);

        titleMarquee = findViewById(R.id.titleMarquee);
        notification_icon = findViewById(R.id.notification_icon);
        notification_badge = findViewById(R.id.notification_badge);
        notification_icon.setOnClickListener(this);
        wallet_balanceToolbar = findViewById(R.id.wallet_balanceToolbar);
        wallet_balanceToolbar.setOnClickListener(this);
        layoutWallettt = findViewById(R.id.layoutWallettt);

        // A MARQUEE ellipsize only scrolls while the TextView is selected, so both of these calls
        // are needed for the title to move.
        titleMarquee.setSelected(true);
        titleMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        FetchDataRepository.getDelhiMarket();
        FetchDataRepository.getMessages(this);
        // The observers use this activity as lifecycle owner. Their callbacks therefore run on the
        // main thread, and only while the activity is at least started.
        mutablelivedata();
        
        // Initial badge sync from SharedPreferences
        updateNotificationBadge();
        // Sync with server unread count
        fetchUnreadCountFromApi();
        
        // Ensure badge is visible above other layers
        try { if (notification_badge != null) notification_badge.bringToFront(); } catch (Exception ignored) {}

        // Populate footer version text if present
        try {
            // Fills the drawer footer as "Version <versionName> (<versionCode>)" from this
            // package's own info. Any lookup failure leaves the footer unchanged.
            TextView footer = findViewById(R.id.navFooterVersion);
            if (footer != null) {
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                footer.setText("Version " + versionName + " (" + versionCode + ")");
                footer.bringToFront();
            }
        } catch (Exception ignored) {}
    }
    
    /**
     * Shows the count stored under "unread_count" in the "Notifications" preferences. A value of 0
     * or less hides the badge. Any error leaves the badge as it was.
     */
    private void updateNotificationBadge() {
        try {
            SharedPreferences prefs = getSharedPreferences("Notifications", MODE_PRIVATE);
            int unreadCount = prefs.getInt("unread_count", 0);
            
            if (notification_badge != null) {
                if (unreadCount > 0) {
                    // Values above 99 are shown as 99. For example, a stored count of 150 displays
                    // "99" and a count of 7 displays "7".
                    notification_badge.setText(String.valueOf(Math.min(unreadCount, 99))); // Cap at 99
                    notification_badge.setVisibility(View.VISIBLE);
                } else {
                    notification_badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Server-driven unread count sync
    private void fetchUnreadCountFromApi() {
        // Asks the server for notifications and overwrites the stored unread count, then redraws
        // the badge. Retrofit delivers the callback on the main thread, so the badge can be
        // updated directly. A failed call or a non-2xx reply leaves the stored count unchanged.
        try {
            // With no saved customer id there is nothing to query, so the locally stored count
            // stays in use.
            if (memberId == null || memberId.isEmpty()) return;
            ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
            api.getGameOfferNotification(memberId).enqueue(new Callback<com.evvenia.Models.DataResponse>() {
                @Override
                public void onResponse(Call<com.evvenia.Models.DataResponse> call, Response<com.evvenia.Models.DataResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        int apiCount = 0;
                        try {
                            // The server's count is preferred and clamped at 0, so a reply of -3
                            // is stored as 0. Only when that count is absent are the notification
                            // items counted one by one.
                            Integer serverCount = response.body().getNewNotificationCount();
                            if (serverCount != null) {
                                apiCount = Math.max(0, serverCount);
                            } else if (response.body().getGameOfferNotifications() != null) {
                                for (com.evvenia.Models.GameOfferNotificationModel item : response.body().getGameOfferNotifications()) {
                                    boolean read = false;
                                    Object isReadObj = item.getIs_read();
                                    // is_read is compared as text and counts as read only if it is
                                    // "1" or "read", ignoring case. For items with is_read 1, 0
                                    // and null, the last two give "0" and "null", so apiCount
                                    // becomes 2.
                                    String isRead = String.valueOf(isReadObj);
                                    read = "1".equalsIgnoreCase(isRead) || "read".equalsIgnoreCase(isRead);
                                    if (!read) apiCount++;
                                }
                            }
                        } catch (Exception ignored) {}
                        // Runs even if parsing threw part way through. In that case the partial
                        // count reached so far is what gets stored.
                        android.content.SharedPreferences prefs = getSharedPreferences("Notifications", MODE_PRIVATE);
                        prefs.edit().putInt("unread_count", apiCount).apply();
                        updateNotificationBadge();
                    }
                }
                @Override
                public void onFailure(Call<com.evvenia.Models.DataResponse> call, Throwable t) {
                    // ignore; offline state
                }
            });
        } catch (Exception ignored) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clean up static references to prevent memory leaks
        if (progressBar != null) {
            // The dialog is hidden before the static reference is cleared, so a dialog still
            // showing does not outlive the activity.
            progressBar.hideDiaolg();
            progressBar = null;
        }
        // Release static lists. They are the shared LiveData values, so the references are
        // dropped rather than the lists cleared.
        adminDetaisModels = new ArrayList<>();
        // The LiveData keeps its own copy of the list, so only this static reference is dropped.
        list = null;
        
    }

    /**
     * Asks Firebase Messaging for the device token asynchronously. On failure the error is logged
     * and nothing is sent to the server.
     */
    private void generateToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        token = task.getResult();
                        Log.d("FCM", "FCM Registration Token received");

                        insertToken();
                    }
                });
    }

    /**
     * Sends memberId together with the token just received. The server's status string is compared
     * with "success" ignoring case, and the result is only logged.
     */
    private void insertToken() {
        Log.d("FCM", "Sending token to server");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.sendNotificationDetails(memberId, token);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    String msg = response.body().getMessage();
                    Log.d("FCM", "Token sent to server - Status: " + status + ", Message: " + msg);
                    
                    if (status.equalsIgnoreCase("success")) {
                        Log.d("FCM", "Token successfully saved to server");
                    } else {
                        Log.e("FCM", "Token save failed: " + msg);
                    }
                } else {
                    Log.e("FCM", "Token send failed - HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Log.e("FCM", "Token send network failure", t);
                // A network failure is the only outcome of the token upload that the user sees, as
                // a short toast.
                Toast.makeText(HomePageActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Earlier versions
     * allow notifications without asking, so the request is skipped there, and also when the
     * permission is already granted.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 is the value checked in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001 && grantResults.length > 0) {
        }
    }

    /**
     * Builds the welcome dialog from str_weltitle and str_weldesc, both rendered as HTML. These
     * are filled by the admin-details observer before it calls this method.
     */
    public static void showDialog() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.offer_information);
        dialog.show();
        TextView txt_Desc = dialog.findViewById(R.id.txt_Desc);
        TextView txt_weltitle = dialog.findViewById(R.id.txt_weltitle);
        txt_Desc.setText(Html.fromHtml(str_weldesc));
        txt_weltitle.setText(Html.fromHtml(str_weltitle));
        ImageView btn_close = dialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window layout, background and gravity are set after show(), once the dialog window
        // exists. This makes the dialog fill the screen over a transparent background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the drawer with the full member menu and binds it to the NavController in
     * nav_host_fragment. The toolbar wallet text is also shown; for example, wallet_amt "250"
     * becomes "₹250".
     */
    public static void setApprovedmembernavigation() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);

        // The destinations listed here are treated as top level. On them the toolbar shows the
        // drawer icon instead of an Up arrow, and navigateUp opens the drawer.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_manageBank, R.id.nav_managePayment, R.id.nav_addFunds
                , R.id.nav_wallet_history, R.id.nav_transferFunds, R.id.nav_withdrawFunds, R.id.nav_changePassword
                , R.id.nav_bidHistory, R.id.nav_gameRate, R.id.nav_howToPlay, R.id.nav_RateApp, R.id.nav_logout
                , R.id.nav_winning_history, R.id.nav_Refer)
                .setDrawerLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(context, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(context, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        
        if (wallet_balanceToolbar != null && wallet_amt != null) {
            wallet_balanceToolbar.setText("₹" + wallet_amt);
            wallet_balanceToolbar.setVisibility(View.VISIBLE);
        }
        
        // This listener replaces the one installed by setupWithNavController, so it has to be set
        // after that call. It closes the drawer only when navigation to the item succeeded.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Handle navigation view item clicks here.
                boolean retVal = NavigationUI.onNavDestinationSelected(menuItem, navController);
                if (retVal) {
                    drawer.closeDrawers();
                }
                return retVal;
            }
        });
    }

    /**
     * Same setup as the approved menu, but with the pending menu and six top-level destinations.
     * The toolbar wallet balance is hidden here.
     */
    public static void setpendingmembernavigation() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer_pending);
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_changePassword, R.id.nav_gameRate, R.id.nav_howToPlay,
                R.id.nav_RateApp, R.id.nav_logout)
                .setDrawerLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(context, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(context, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        if (wallet_balanceToolbar != null) {
            wallet_balanceToolbar.setVisibility(View.GONE);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Handle navigation view item clicks here.

                boolean retVal = NavigationUI.onNavDestinationSelected(menuItem, navController);
                if (retVal) {
                    drawer.closeDrawers();
                }
                return retVal;
            }
        });
    }

    /**
     * Attaches the admin-details and profile observers. Each one acts only on a non-null,
     * non-empty list and reads only its first element.
     */
    public static void mutablelivedata() {
        mainViewModel = new ViewModelProvider(context).get(DataViewModel.class);
        mainViewModel.getAdminDetailsall().observe(context, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {
                    // Saves the admin mobile number under "mobileNumber" in "AppData" and the
                    // WhatsApp number under "whatesappNumber" in "AppData1", then copies the
                    // remaining admin fields into the static strings.
                    adminDetaisModels = adminDetaisModels1;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("AppData", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("mobileNumber", adminDetaisModels.get(0).getMobile());
                    editor.apply();
                    SharedPreferences whatsappPreferences = context.getSharedPreferences("AppData1", MODE_PRIVATE);
                    SharedPreferences.Editor whatsappEditor = whatsappPreferences.edit();
                    whatsappEditor.putString("whatesappNumber", adminDetaisModels.get(0).getWhatsappNumber());
                    whatsappEditor.apply();
                    adminName = adminDetaisModels.get(0).getName();
                    upi_id = adminDetaisModels.get(0).getUpi_id();
                    marchant_code = adminDetaisModels.get(0).getMarchant_conde();
                    appUrl = adminDetaisModels.get(0).getApp_url();
                    appContent = adminDetaisModels.get(0).getApp_content();
                    str_weldesc = adminDetaisModels.get(0).getWelcome_description();
                    str_weltitle = adminDetaisModels.get(0).getWelcome_title();
                    // PreConstants.isfirstopened is a static flag. The welcome dialog is therefore
                    // shown on the first delivery only, and later deliveries skip it while the
                    // flag stays set.
                    if (!PreConstants.isfirstopened) {
                        PreConstants.isfirstopened = true;
                        showDialog();
                    }
                }

            }
        });
        mainViewModel.profileDetails().observe(context, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    list = profileDetailsModals;
                    ProfileDetailsModal data = list.get(0);
                    name = data.getMember_name();
                    mobile = data.getMember_mobile();
                    wallet_amt = data.getMember_wallet_balance();

                    // Publishes the balance through the repository's wallet LiveData. setValue is
                    // allowed here because observer callbacks run on the main thread.
                    FetchDataRepository.walletbalance.setValue(wallet_amt);
                    member_status = data.getMemberStatus();
                    // The old header is removed before a new one is inflated, so repeated profile
                    // updates do not stack several headers in the drawer.
                    navigationView.removeHeaderView(navigationView.getHeaderView(0));
                    View headerView = navigationView.inflateHeaderView(R.layout.navigation_view_header);
                    walletAmountHeader = headerView.findViewById(R.id.walletAmountHeader);
                    headerMemberMobileNumber = headerView.findViewById(R.id.headerMemberMobileNumber);
                    userNameHeader = headerView.findViewById(R.id.userNameHeader);

                    SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CustomerStatus", member_status);
                    // commit() writes CustomerStatus synchronously, unlike the apply() calls used
                    // elsewhere in this class.
                    editor.commit();

                    // The wallet amount in the drawer header is always hidden; the balance appears
                    // only in the toolbar.
                    walletAmountHeader.setVisibility(View.GONE);
                    headerMemberMobileNumber.setText(mobile);
                    try {
                        if (mobile != null && mobile.length() > 0) {
                            headerMemberMobileNumber.setEllipsize(null);
                            headerMemberMobileNumber.setSingleLine(true);
                        }
                    } catch (Exception ignored) {}
                    userNameHeader.setText(name);
                    transferstatus = profileDetailsModals.get(0).getMember_transferstatus();
                    // "Active", in any case, gives the full menu. "banned" or "suspended" show the
                    // logout dialog and return before HomeFragment is loaded. Any other status,
                    // for example "Pending", gives the pending menu. A null status changes no
                    // menu, but HomeFragment is still loaded.
                    if (member_status != null) {
                        if (member_status.equalsIgnoreCase("Active")) {
                            setApprovedmembernavigation();
                            wallet_balanceToolbar.setText("₹" + wallet_amt);
                            wallet_balanceToolbar.setVisibility(View.VISIBLE);

                        } else if (member_status.equalsIgnoreCase("banned") || member_status.equalsIgnoreCase("suspended")) {
                            // Handle banned or suspended members - force logout
                            android.util.Log.w("HomePageActivity", "⚠️ Member is " + member_status + ", forcing logout");
                            forceLogout(member_status);
                            return;
                        } else {
                            setpendingmembernavigation();
                            wallet_balanceToolbar.setVisibility(View.GONE);
                        }
                    }

                    isHomeFragment = true;
                    ProfileDetailsModal profileDetailsModal = profileDetailsModals.get(0);
                    member_status = profileDetailsModal.getMemberStatus();
                    Fragment someFragment = new HomeFragment();
                    FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
                    // Every profile delivery replaces the host content with a new HomeFragment and
                    // pushes a "fragBack" entry onto the back stack.
                    transaction.replace(R.id.nav_host_fragment, someFragment).addToBackStack("fragBack").commit();
                    isHomeFragment = true;

                }

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Uses whichever AppBarConfiguration was built last, so Up on a top-level destination
        // opens the drawer. Otherwise it falls back to the default Up handling.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Starts a flexible in-app update only when one is available and that type is allowed. The
     * install-state listener is registered whether or not the info request succeeds, and onStop
     * removes it again.
     */
    public void checkForUpdate() {
        mAppUpdateManager = AppUpdateManagerFactory.create(this);

        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {

                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            mAppUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, HomePageActivity.this, RC_APP_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
        mAppUpdateManager.registerListener(installStateUpdatedListener);
    }

    @Override
    protected void onStop() {
        // The update manager exists only after checkForUpdate has run. Without it there is no
        // listener to remove.
        if (mAppUpdateManager != null)
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        super.onStop();
    }

    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // Only the DOWNLOADED state is handled here. Every other install state is ignored.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showCompeletedUpdate();
            }
        }
    };

    /**
     * The snackbar stays until acted on. Pressing Install calls completeUpdate to install the
     * downloaded update.
     */
    private void showCompeletedUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.update_ready), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }

    /**
     * Update results under RC_APP_UPDATE are not examined; the call only forwards to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the badge from preferences, which may have changed while another screen was in
        // front.
        updateNotificationBadge();
        // Live update when new push arrives
        try { LocalBroadcastManager.getInstance(this).registerReceiver(newNotificationReceiver, new IntentFilter("com.evvenia.NEW_NOTIFICATION")); } catch (Exception ignored) {}
        // This runs only if checkForUpdate has created the manager. It resumes an immediate update
        // that was already in progress when the app left the foreground.
        if (mAppUpdateManager != null) {
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo result) {
                    if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        try {
                            mAppUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, HomePageActivity.this, RC_APP_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try { LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceiver); } catch (Exception ignored) {}
    }

    /**
     * Every broadcast simply re-reads the stored unread count. The count in the intent, if any, is
     * not used.
     */
    private final BroadcastReceiver newNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationBadge();
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wallet_balanceToolbar) {
            Intent i = new Intent(getApplicationContext(), WalletPageActivity.class);
            startActivity(i);
        } else if (view.getId() == R.id.notification_icon) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
        }
    }
    
    /**
     * Helper method to show custom styled toast messages
     * Styling: WHITE background, BLACK font (size from string resource)
     */
    public static void showToast(String message) {
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            View toastView = toast.getView();
            
            if (toastView != null) {
                // Set WHITE background
                toastView.setBackgroundColor(Color.WHITE);
                
                TextView tv = toastView.findViewById(android.R.id.message);
                if (tv != null) {
                    // Remove text shadow
                    tv.setShadowLayer(0,0,0,0);
                    // Set BLACK text color
                    tv.setTextColor(Color.BLACK);
                    // Set text size from string resource
                    tv.setTextSize(Integer.valueOf(context.getResources().getString(R.string.text_size)));
                }
            }
            
            toast.show();
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error showing custom toast: " + e.getMessage());
            // Fallback to regular toast if custom fails
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When a language is picked, it is stored, the screen is refreshed in place without recreating
     * the activity, and a confirmation toast is shown.
     */
    private static void showLanguageSelectionDialog() {
        Log.d("HomePageActivity", "Showing language selection dialog");
        
        LanguageSelectionDialog dialog = new LanguageSelectionDialog(context, new LanguageSelectionDialog.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(String languageCode) {
                Log.d("HomePageActivity", "Language selected: " + languageCode);
                
                // Store the selected language
                LanguageManager languageManager = LanguageManager.getInstance(context);
                languageManager.setLanguage(context, languageCode);
                
                // Update all UI elements without restarting the activity
                updateAllUIElements();
                
                // Show success toast
                showToast(context.getString(R.string.language_changed_successfully));
                
                Log.d("HomePageActivity", "Language changed successfully without restart");
            }
        });
        
        dialog.show();
    }
    
    /**
     * Updates all UI elements with new language
     */
    private static void updateAllUIElements() {
        // Re-inflates the drawer menu that matches member_status, fills in missing translations,
        // resets the marquee text, applies the same toolbar wallet rule as the profile observer,
        // and reattaches the current fragment. An exception at any step skips all the steps after
        // it.
        try {
            // Update navigation menu
            if (navigationView != null) {
                // Clear and re-inflate menu with new language
                navigationView.getMenu().clear();
                if (member_status != null && member_status.equalsIgnoreCase("Active")) {
                    navigationView.inflateMenu(R.menu.activity_main_drawer);
                } else {
                    navigationView.inflateMenu(R.menu.activity_main_drawer_pending);
                }
                // Fallback: ensure any un-translated titles are translated at runtime
                translateMenuTitlesIfNeeded();
            }
            
            // Update marquee text
            if (context.titleMarquee != null) {
                context.titleMarquee.setText(context.getString(R.string.string_marquee));
            }
            
            // Update toolbar wallet text
            if (wallet_balanceToolbar != null) {
                if (member_status != null && member_status.equalsIgnoreCase("Active") && wallet_amt != null) {
                    wallet_balanceToolbar.setText("₹" + wallet_amt);
                    wallet_balanceToolbar.setVisibility(View.VISIBLE);
                } else {
                    wallet_balanceToolbar.setVisibility(View.GONE);
                }
            }

            updateTextViewTexts();

            // Refresh current fragment if possible
            refreshCurrentFragment();
            
            Log.d("HomePageActivity", "All UI elements updated with new language");
            
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error updating UI elements: " + e.getMessage());
        }
    }
    
    /**
     * Currently does nothing.
     */
    private static void updateTextViewTexts() {
    }

    private static void translateMenuTitlesIfNeeded() {
        try {
            // For "en" or "hi" the bundled resources are used unchanged. For any other language,
            // each of the ten menu items is checked individually.
            if (navigationView == null || context == null) return;
            String lang = LanguageManager.getInstance(context).getCurrentLanguage();
            if ("en".equalsIgnoreCase(lang) || "hi".equalsIgnoreCase(lang)) return;
            Menu menu = navigationView.getMenu();
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_home), R.string.menu_dashboard);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_wallet_history), R.string.menu_wallet_history);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_withdrawFunds), R.string.menu_withdraw);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_winning_history), R.string.menu_win_history);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_bidHistory), R.string.gali_bid);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_gameRate), R.string.menu_game_rates);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_howToPlay), R.string.menu_how_to_play);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_Refer), R.string.menu_invite_friends);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_changePassword), R.string.menu_change_password);
            translateMenuItemIfNeeded(menu.findItem(R.id.nav_logout), R.string.menu_logout);
        } catch (Exception ignored) {}
    }

    /**
     * Translates a title only when the current-locale string equals the English one, meaning no
     * localized resource exists. For example, with a language code such as "ta" and no Tamil
     * string, the English text is translated and the title is set later in the callback. Items
     * missing from the pending menu come back null and are skipped.
     */
    private static void translateMenuItemIfNeeded(final MenuItem item, final int stringResId) {
        if (item == null) return;
        try {
            String current = context.getString(stringResId);
            String english = getStringForLocale(context, stringResId, new Locale("en"));
            String selectedLang = LanguageManager.getInstance(context).getCurrentLanguage();
            if (!"en".equalsIgnoreCase(selectedLang) && english != null && current != null && current.equals(english)) {
                TranslationManager.getInstance(context).translateToAppLanguage(english, new TranslationManager.TranslationCallback() {
                    @Override
                    public void onTranslated(String translatedText) {
                        try { item.setTitle(translatedText); } catch (Exception ignored) {}
                    }
                });
            }
        } catch (Exception ignored) {}
    }

    /**
     * Reads a string in the given locale through a copied Configuration and a separate context, so
     * the activity's own resources keep their locale. Returns null on any failure, which makes the
     * caller skip translation.
     */
    private static String getStringForLocale(Context ctx, int resId, Locale locale) {
        try {
            Resources res = ctx.getResources();
            Configuration conf = new Configuration(res.getConfiguration());
            conf.setLocale(locale);
            Context localized = ctx.createConfigurationContext(conf);
            return localized.getResources().getString(resId);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Refreshes the current fragment to show new language
     */
    private static void refreshCurrentFragment() {
        // Detaching and reattaching the same fragment rebuilds its view, so its text is read again
        // in the new language. The commit runs asynchronously.
        try {
            Fragment currentFragment = context.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            if (currentFragment != null) {
                // Refresh the fragment's UI
                FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
                ft.detach(currentFragment).attach(currentFragment).commit();
            }
        } catch (Exception e) {
            Log.e("HomePageActivity", "Error refreshing fragment: " + e.getMessage());
        }
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed from outside its buttons. Yes clears
     * every key in "CustomerDetails", including CustomerId and CustomerStatus, opens LoginActivity
     * and finishes all activities in this task.
     */
    public void logout() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout_modern);
        dialog.setCancelable(false);

        // Set transparent background for CardView
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Clear the saved session
                SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();

                Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Called from the profile observer for banned or suspended members. For example, reason
     * "banned" gives the message "Your account has been banned. You will be logged out." Nothing
     * happens if no activity has been stored in context yet.
     */
    public static void forceLogout(String reason) {
        if (context == null) return;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your account has been " + reason + ". You will be logged out.");
        builder.setTitle("Account Status Changed");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear user session data
                SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();

                // Redirect to login
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task, so Back
                // cannot return to the logged-out screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                context.finishAffinity();
            }
        });
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Away from home, Back loads a new HomeFragment instead of popping the back stack. On
        // home, it asks for confirmation before leaving the app.
        if (!isHomeFragment) {
            isHomeFragment = true;
            Fragment someFragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_host_fragment, someFragment).addToBackStack("fragBack").commit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false); // if user click on the outside screen
            builder.setMessage(getString(R.string.exit_alert_message)); // Description message
            builder.setTitle(getString(R.string.exit_alert_title)); // Title of the alert dialog
            builder.setIcon(R.drawable.warning_icon); // Icon for the dialog
            builder.setNegativeButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).setPositiveButton(getString(R.string.exit_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Confirming exit brings up the launcher home screen and finishes every
                    // activity in this task.
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    finishAffinity();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

}
