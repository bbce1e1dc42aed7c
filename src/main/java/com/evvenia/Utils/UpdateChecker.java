/*
 * Checks a remote JSON document for the latest and minimum supported app versions, compares them
 * with the installed versionName, and shows either a blocking or a dismissible update dialog.
 * checkAndPrompt makes an asynchronous OkHttp request. Its callback runs off the main thread,
 * parses the JSON and picks a dialog, and each dialog method then posts its UI work with
 * runOnUiThread. Versions are compared as major*1000+minor numbers from parseVersionToDouble. Both
 * dialogs open the update URL through openUrl.
 */
package com.evvenia.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fetches update metadata as JSON and shows an update dialog in the activity context.
 * Read fields: "latest_version_code", "min_supported_version_code", "force_update", "update_url".
 */
public class UpdateChecker {

    /**
     * Used for package info, resources, starting the browser and running dialogs on the UI thread;
     * it is held for as long as the request is pending.
     */
    private final Activity activity;
    private final OkHttpClient httpClient;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.httpClient = new OkHttpClient.Builder()
                .build();
    }

    /**
     * Patch and further parts are ignored, so 1.3.2 and 1.3.9 both give 1003 and compare equal. A
     * null name throws inside the try and yields 0.0, as does any non-numeric part such as
     * 1.2-beta.
     */
    private double parseVersionToDouble(String versionName) {
        try {
            // Take major.minor if more parts exist (e.g., 1.3.2 -> 1.3). Each part counts as a
            // number, so 1.10 (1010) is above 1.9 (1009)
            String[] parts = versionName.split("\\.");
            if (parts.length >= 2) {
                return Double.parseDouble(parts[0]) * 1000 + Double.parseDouble(parts[1]);
            }
            // If only major provided, use it as integer part
            if (parts.length == 1) {
                // For example, "2" gives 2000.0, equal to "2.0".
                return Double.parseDouble(parts[0]) * 1000;
            }
        } catch (Exception ignored) {}
        // Fallback 0.0 if unparsable
        return 0.0;
    }

    /**
     * Returns immediately; the check completes on OkHttp's background thread, and a network
     * failure ends it with no dialog.
     */
    public void checkAndPrompt() {
        Request request = new Request.Builder()
                .url(AppConstants.UPDATE_CHECK_URL)
                .get()
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No UI blocking; silently ignore
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and dropped with no dialog.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                String json = response.body() != null ? response.body().string() : null;
                if (json == null || json.isEmpty()) return;
                try {
                    JSONObject obj = new JSONObject(json);
                    // A missing field defaults to "-1", which parses to -1000.0, so the > 0 checks
                    // below treat it as absent.
                    double serverLatest = parseVersionToDouble(obj.optString("latest_version_code", "-1"));
                    double serverMin = parseVersionToDouble(obj.optString("min_supported_version_code", "-1"));
                    boolean forceUpdate = obj.optBoolean("force_update", false);
                    // May be null, in which case openUrl does nothing when a button is pressed.
                    String updateUrl = obj.optString("update_url", null);

                    // getPackageInfo can throw NameNotFoundException; that and any JSON error are
                    // caught below, so no dialog is shown.
                    String installedVersionName = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                    double installedNumber = parseVersionToDouble(installedVersionName);

                    // Force when flagged and outdated, or when below the minimum supported version
                    if (forceUpdate && (serverLatest > 0 && installedNumber < serverLatest) ||
                            (serverMin > 0 && installedNumber < serverMin)) {
                        // For example, installed 1.2 (1002) with min 1.3 (1003) forces an update
                        // even when force_update is false. With min absent and latest 1.5 (1005),
                        // force_update true forces it, and false falls through to the soft dialog.
                        showForceDialog(updateUrl);
                    } else if (serverLatest > 0 && installedNumber < serverLatest) {
                        showSoftDialog(updateUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showForceDialog(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sizes are converted from dp to pixels using the screen density: at density 2.0
                // the padding is 32 px and the buttons are 88 px tall.
                int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
                int btnH = (int) (44 * activity.getResources().getDisplayMetrics().density);
                int buttonColor = Color.parseColor("");

                // Content container
                LinearLayout container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setPadding(pad, pad, pad, pad);

                // Message text
                TextView message = new TextView(activity);
                message.setText("A new version is available. Please update to continue.");
                message.setTextColor(Color.BLACK);
                message.setTextSize(16);
                message.setPadding(0, 0, 0, pad);
                container.addView(message);

                // Buttons row
                LinearLayout buttons = new LinearLayout(activity);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // Each button has width 0 and weight 1 out of 2, so the two split the row equally,
                // separated by half the padding on each inner side.
                buttons.setWeightSum(2f);

                Button updateBtn = new Button(activity);
                LinearLayout.LayoutParams lpUpdate = new LinearLayout.LayoutParams(0, btnH, 1f);
                lpUpdate.setMarginEnd(pad / 2);
                updateBtn.setLayoutParams(lpUpdate);
                updateBtn.setText("UPDATE");
                updateBtn.setAllCaps(true);
                updateBtn.setBackgroundColor(buttonColor);
                updateBtn.setTextColor(Color.WHITE);

                Button closeBtn = new Button(activity);
                LinearLayout.LayoutParams lpClose = new LinearLayout.LayoutParams(0, btnH, 1f);
                lpClose.setMarginStart(pad / 2);
                closeBtn.setLayoutParams(lpClose);
                closeBtn.setText("CLOSE");
                closeBtn.setAllCaps(true);
                closeBtn.setBackgroundColor(buttonColor);
                closeBtn.setTextColor(Color.WHITE);

                buttons.addView(updateBtn);
                buttons.addView(closeBtn);
                container.addView(buttons);

                // Not cancelable, so the back key and outside taps do not close it; only the two
                // buttons do.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Update required")
                        .setView(container)
                        .setCancelable(false)
                        .create();

                // The listener can use dialog because that variable is assigned once, before this
                // listener is created.
                updateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(url);
                        dialog.dismiss();
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity, so leaving the dialog also leaves the app's
                        // screens.
                        activity.finishAffinity();
                    }
                });

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finishAffinity();
                    }
                });

                dialog.show();
            }
        });
    }

    private void showSoftDialog(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both buttons dismiss the dialog automatically; LATER has no listener and only
                // closes it.
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Update available")
                        .setMessage("We have added new features. Update now?")
                        .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                openUrl(url);
                            }
                        })
                        .setNegativeButton("LATER", null)
                        .create();

                // Buttons exist only once the dialog is shown, so styling happens in onShow. Any
                // exception stops the styling but leaves the dialog open.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        try {
                            int color = Color.parseColor("");
                            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            if (positive != null) {
                                positive.setBackgroundColor(color);
                                positive.setTextColor(Color.WHITE);
                            }
                            if (negative != null) {
                                negative.setBackgroundColor(color);
                                negative.setTextColor(Color.WHITE);
                            }
                        } catch (Exception ignored) {}
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, separate from the app's. A blank
     * URL returns early, and failures such as no app being able to handle the link are ignored.
     */
    private void openUrl(String url) {
        try {
            if (url == null || url.trim().isEmpty()) return;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception ignored) {}
    }
}
