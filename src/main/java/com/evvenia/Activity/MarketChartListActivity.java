/*
 * Fetches chart data for one market id from the Retrofit API and draws it in a WebView as an HTML
 * table of Monday-to-Sunday weeks, covering every month from the earliest to the latest date that
 * can be parsed. onCreate clears cookies, sets up the WebView and toolbar, then starts the
 * request. The callback either builds the table from the returned weeks or loads a plain no-data
 * page. The WebViewClient shows the dialog field when a page starts loading and hides it when the
 * page finishes or fails. After each finished page it runs JavaScript that adds styling classes
 * and weekend highlighting to the first table. progressBar covers the network wait, while dialog
 * covers page loading.
 */
package com.evvenia.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.ChartDayListModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketChartListActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Read from the "MarketId" intent extra and passed unchanged to getMarketChartList; it is null
     * when the extra is absent.
     */
    String marketid;
    /**
     * Page-loading dialog. It is non-null only between showProgressDialog and hideProgressDialog,
     * and the null check in showProgressDialog relies on that.
     */
    Dialog dialog;
    /**
     * Shown for the network request only, and hidden first in both request callbacks.
     */
    ProgressBar progressBar;


    /**
     * Found in setToolbar and set to GONE there.
     */
    RelativeLayout wallet;
    public TextView wallet_balanceToolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_chart_list);

        // Must be read before verifyApiDataAndLoadChart, which sends it as the request parameter.
        marketid = getIntent().getStringExtra("MarketId");
        progressBar = new ProgressBar(this);

        // Clear old cookies before initializing WebView
        CookieManager cookieManager = CookieManager.getInstance();
        // Null means no completion callback is wanted; flush then writes the removal to storage
        // before the WebView loads anything.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();

        // init must run before the request so that webView is set by the time the callback calls
        // buildChartFromApiData or showNoDataMessage on it.
        init();
        setToolbar();
        verifyApiDataAndLoadChart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Passing true also drops cached files on disk. This runs on every resume, including
            // the first one right after onCreate.
            webView.clearCache(true);
        }
    }

    private void init() {
        webView = findViewById(R.id.webview);
        // Turns on pinch zoom with the on-screen controls, then hands the remaining settings and
        // client setup to initWebView.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);

        initWebView();
    }

    /**
     * Shows the progress dialog, then collapses every outcome into two results: a table when at
     * least one nested week list is non-empty, or the no-data page. The no-data page covers an
     * HTTP error, a null body, a status other than "success" (case ignored), a null or empty outer
     * list, weeks that are all null or empty, and network failure.
     */
    private void verifyApiDataAndLoadChart() {
        progressBar.showDialog(); // Show progress dialog

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        final Call<DataResponse> request = apiConfig.getMarketChartList(marketid);
        
        request.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // Hidden before branching so the dialog closes on every path, including the
                // no-data ones.
                progressBar.hideDiaolg(); // Hide progress dialog

                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();

                    if (status != null && status.equalsIgnoreCase("success")) {
                        List<List<ChartDayListModel>> chartdaylistmodel = response.body().getChartdaylistmodel();

                        if (chartdaylistmodel != null && chartdaylistmodel.size() > 0) {
                            // Check if any week has data
                            boolean hasAnyData = false;
                            // Stops at the first non-empty week. For weeks [[], null, [item]] the
                            // result is true at the third. A week whose items carry unparseable
                            // dates still counts here; buildChartFromApiData then shows its own
                            // fallback row.
                            for (List<ChartDayListModel> week : chartdaylistmodel) {
                                if (week != null && week.size() > 0) {
                                    hasAnyData = true;
                                    break;
                                }
                            }
                            
                            if (hasAnyData) {
                                // Build and load chart with API data
                                buildChartFromApiData(chartdaylistmodel);
                            } else {
                                showNoDataMessage();
                            }
                        } else {
                            showNoDataMessage();
                        }
                    } else {
                        showNoDataMessage();
                    }
                } else {
                    showNoDataMessage();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                progressBar.hideDiaolg(); // Hide progress dialog
                // Logs the throwable with its stack trace, then shows the same page as an empty
                // response, so the user sees no difference between the two.
                Log.e("MarketChartListActivity", "API Error: " + t.getMessage(), t);
                showNoDataMessage();
            }
        });
    }

    /**
     * Flattens all weeks, keys each item by the date parsed from its date text, and records the
     * earliest and latest dates. It then emits one table row per Monday-started week for each
     * month in that span and loads the HTML into the WebView.
     */
    private void buildChartFromApiData(List<List<ChartDayListModel>> chartdaylistmodel) {


        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'>");
        html.append("<style>");
        // Modern styling for table
        html.append("table{border-collapse:separate;border-spacing:0;width:100%;background:#FFFFFF !important;}");
        html.append("table.modern-table{border-radius:12px !important;box-shadow:0 6px 14px rgba(0,0,0,0.06) !important;overflow:hidden !important;}");
        html.append("table.modern-table th,table.modern-table td{padding:10px 12px !important;border-bottom:1px solid #E6EEF8 !important;border-right:1px solid #E6EEF8 !important;font-size:14px !important;line-height:18px !important;color:#0B2850 !important;}");
        html.append("table.modern-table th{font-weight:700 !important;background:#F7FAFF !important;color:#0B2850 !important;}");
        // Header cells stick to the top and first-column cells stick to the left while scrolling;
        // z-index 3 on the top-left cell keeps it above both.
        html.append("table.modern-table thead th{position:sticky !important;top:0 !important;z-index:2 !important;box-shadow:0 1px 0 #E6EEF8 !important;}");
        html.append("table.modern-table tbody tr:nth-child(even){background:#FBFDFF !important;}");
        html.append("table.modern-table tbody tr:hover{background:#F1F6FF !important;}");
        html.append("table.modern-table td:first-child,table.modern-table th:first-child{position:sticky !important;left:0 !important;background:linear-gradient(90deg,#F7FAFF 0%,#FFFFFF 40%) !important;z-index:1 !important;}");
        html.append("table.modern-table thead th:first-child{z-index:3 !important;}");
        // Weekend highlighting (SAT and SUN columns)
        html.append("table.modern-table td.wknd,table.modern-table th.wknd{background:#FFF7F7 !important;color:#B71C1C !important;}");
        html.append("td.wknd{color:#B71C1C !important;}");
        html.append("</style>");
        html.append("</head><body>");
        html.append("<table class='modern-table'><thead><tr>");
        // The column order Date, MON..SUN must match the loop index i from 0 to 6 below, where SAT
        // and SUN are i 5 and 6 and get the wknd class.
        html.append("<th>Date</th><th>MON</th><th>TUE</th><th>WED</th><th>THU</th><th>FRI</th><th class='wknd'>SAT</th><th class='wknd'>SUN</th>");
        html.append("</tr></thead><tbody>");

        // Build a map of actual dates to their displayed content, using the real date parsed from input
        List<ChartDayListModel> flatDays = new ArrayList<>();
        for (List<ChartDayListModel> week : chartdaylistmodel) {
            // Null weeks are skipped. Null items inside a week are kept and then dropped in the
            // next loop, because extractDate returns null for them.
            if (week != null) {
                flatDays.addAll(week);
            }
        }
        // Both formats use the same pattern, so formatting a parsed date gives a normalized map
        // key. Text "1 Aug 25" parses and becomes key "01 Aug 25", which matches the key later
        // formatted from the calendar cursor.
        SimpleDateFormat parseFmt = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        Map<String, ChartDayListModel> dateKeyToItem = new HashMap<>();
        java.util.Date minDate = null;
        java.util.Date maxDate = null;
        for (ChartDayListModel d : flatDays) {
            java.util.Date real = extractDate(d != null ? d.getDate() : null, parseFmt);
            if (real == null) {
                continue;
            }
            String key = outFmt.format(real);
            // When two items share a date, the later one in flattened order replaces the earlier
            // one.
            dateKeyToItem.put(key, d);
            // Only parsed dates reach here, so minDate and maxDate are both null or both set.
            if (minDate == null || real.before(minDate)) {
                minDate = real;
            }
            if (maxDate == null || real.after(maxDate)) {
                maxDate = real;
            }
        }

        // Iterate from the month of minDate to the month of maxDate and render full weeks (Mon-Sun)
        if (minDate != null && maxDate != null) {
            // The three calendars use the default time zone, the same one SimpleDateFormat used
            // when parsing, so day boundaries agree with the keys.
            Calendar mStart = Calendar.getInstance(Locale.ENGLISH);
            Calendar mEnd = Calendar.getInstance(Locale.ENGLISH);
            Calendar cursor = Calendar.getInstance(Locale.ENGLISH);

            mStart.setTime(minDate);
            // Moves to the first of minDate's month; lastMonth is the first of maxDate's month.
            // The outer loop therefore runs once per calendar month, both ends included. Dates in
            // two consecutive months give two passes.
            mStart.set(Calendar.DAY_OF_MONTH, 1);
            Calendar lastMonth = Calendar.getInstance(Locale.ENGLISH);
            lastMonth.setTime(maxDate);
            lastMonth.set(Calendar.DAY_OF_MONTH, 1);

            while (!mStart.after(lastMonth)) {
                // End of this month
                mEnd.setTime(mStart.getTime());
                // getActualMaximum gives the real length of the month, for example 28 or 29 for
                // February, so mEnd is its last day.
                mEnd.set(Calendar.DAY_OF_MONTH, mStart.getActualMaximum(Calendar.DAY_OF_MONTH));

                // Back up to Monday of the week containing first day of the month
                cursor.setTime(mStart.getTime());
                cursor.setFirstDayOfWeek(Calendar.MONDAY);
                int dow = cursor.get(Calendar.DAY_OF_WEEK); // SUNDAY=1..SATURDAY=7
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (dow + 5) % 7 counts days back
                // to Monday. Sunday gives 6, Tuesday gives 1, and a month starting on Friday (6)
                // gives 4, moving the cursor to the Monday four days earlier.
                int delta = (dow == Calendar.MONDAY) ? 0 : ((dow + 5) % 7); // Mon=2 -> 0
                cursor.add(Calendar.DAY_OF_MONTH, -delta);

                // Iterate weeks while within the month or overlapping it
                while (!cursor.after(mEnd)) {
                    Calendar weekStart = (Calendar) cursor.clone();
                    Calendar weekEnd = (Calendar) cursor.clone();
                    weekEnd.add(Calendar.DAY_OF_MONTH, 6);

                    // The label always spans Monday to Sunday, even when some of those days fall
                    // in another month.
                    String weekRange = outFmt.format(weekStart.getTime()) + " To " + outFmt.format(weekEnd.getTime());
                    html.append("<tr>");
                    html.append("<td>").append(weekRange).append("</td>");

                    // For each day of week Mon..Sun
                    for (int i = 0; i < 7; i++) {
                        Calendar dayCal = (Calendar) weekStart.clone();
                        dayCal.add(Calendar.DAY_OF_MONTH, i);
                        // Both bounds are inclusive. mStart, mEnd and the cursor all come from
                        // parsed midnight times, so comparing full timestamps gives day-level
                        // results.
                        boolean inThisMonth = !dayCal.getTime().before(mStart.getTime()) && !dayCal.getTime().after(mEnd.getTime());
                        String cls = "";
                        if (i == 5 || i == 6) { // SAT or SUN
                            cls = " class='wknd'";
                        }

                        if (inThisMonth) {
                            String key = outFmt.format(dayCal.getTime());
                            ChartDayListModel item = dateKeyToItem.get(key);
                            // Shows an item only when hasData finds a meaningful panel. Null
                            // panels print as "***", and each value is HTML-escaped so markup in
                            // the data shows as text.
                            if (item != null && hasData(item)) {
                                String p1 = item.getPanelfirst() != null ? item.getPanelfirst() : "***";
                                String p2 = item.getPanelsecond() != null ? item.getPanelsecond() : "***";
                                String p3 = item.getPanelthird() != null ? item.getPanelthird() : "***";
                                html.append("<td").append(cls).append(">");
                                html.append(TextUtils.htmlEncode(p1)).append("<br/>");
                                html.append(TextUtils.htmlEncode(p2)).append("<br/>");
                                html.append(TextUtils.htmlEncode(p3));
                                html.append("</td>");
                            } else {
                                // A day with no entry, or an entry with no meaningful panel, gets
                                // the same three-line placeholder as a day outside the month, so
                                // all cells keep the same height.
                                html.append("<td").append(cls).append(">***<br/>***<br/>***</td>");
                            }
                        } else {
                            // Cell belongs to previous or next month; still render placeholders within boundaries
                            html.append("<td").append(cls).append(">***<br/>***<br/>***</td>");
                        }
                    }

                    html.append("</tr>");
                    // Move to next week
                    cursor.add(Calendar.DAY_OF_MONTH, 7);
                }
                // Move to next month
                mStart.add(Calendar.MONTH, 1);
                // Setting day 1 again after adding a month keeps mStart on the first, so the
                // !after(lastMonth) test ends the loop right after maxDate's month.
                mStart.set(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            // Fallback: nothing parsed, show basic message
            html.append("<tr><td colspan='8'>No Chart Data Available</td></tr>");
        }

        html.append("</tbody></table>");
        html.append("</body></html>");

        // Load the generated HTML
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Takes the text between the first '(' and the first ')', trims it and parses it as "dd MMM
     * yy". Returns null for null input, a missing parenthesis, a ')' before or right after the
     * '(', or text that fails to parse.
     */
    private java.util.Date extractDate(String raw, SimpleDateFormat parseFmt) {
        if (raw == null) {
            return null;
        }
        int open = raw.indexOf('(');
        int close = raw.indexOf(')');
        if (open == -1 || close == -1 || close <= open + 1) {
            return null;
        }
        String inside = raw.substring(open + 1, close).trim();
        try {
            return parseFmt.parse(inside);
        } catch (ParseException ignored) {
            return null;
        }
    }

    /**
     * Sorts a copy, leaving the caller's list unchanged, by the weekday prefix from getDayOrder.
     * Collections.sort is stable, so items with the same rank keep their order, and unknown
     * prefixes (rank 99) go last.
     */
    private List<ChartDayListModel> sortDaysByWeekOrder(List<ChartDayListModel> days) {
        List<ChartDayListModel> sorted = new ArrayList<>(days);
        Collections.sort(sorted, new Comparator<ChartDayListModel>() {
            @Override
            public int compare(ChartDayListModel d1, ChartDayListModel d2) {
                int order1 = getDayOrder(d1.getDate());
                int order2 = getDayOrder(d2.getDate());
                return Integer.compare(order1, order2);
            }
        });
        return sorted;
    }

    /**
     * Ranks date text by its lower-cased, trimmed prefix: "mon" is 1 through "sun" is 7. Null,
     * empty or any other text gives 99. Text beginning "Sat" ranks 6.
     */
    private int getDayOrder(String dateString) {
        if (dateString == null || dateString.isEmpty()) {
            return 99;
        }

        String dateLower = dateString.toLowerCase().trim();

        if (dateLower.startsWith("mon")) {
            return 1;
        } else if (dateLower.startsWith("tue")) {
            return 2;
        } else if (dateLower.startsWith("wed")) {
            return 3;
        } else if (dateLower.startsWith("thu")) {
            return 4;
        } else if (dateLower.startsWith("fri")) {
            return 5;
        } else if (dateLower.startsWith("sat")) {
            return 6;
        } else if (dateLower.startsWith("sun")) {
            return 7;
        }

        return 99;
    }

    /**
     * Takes a non-null day; the only caller checks this first. True when at least one panel is
     * non-null, not blank, and not exactly "0" or "***". A day whose panels are all "***" is
     * therefore drawn as a placeholder even though it is in the map.
     */
    private boolean hasData(ChartDayListModel day) {
        String panel1 = day.getPanelfirst();
        String panel2 = day.getPanelsecond();
        String panel3 = day.getPanelthird();
        
        // Check if any panel has valid data (not null, empty, "0" or "***")
        return (panel1 != null && !panel1.trim().isEmpty() && !panel1.equals("0") && !panel1.equals("***")) ||
               (panel2 != null && !panel2.trim().isEmpty() && !panel2.equals("0") && !panel2.equals("***")) ||
               (panel3 != null && !panel3.trim().isEmpty() && !panel3.equals("0") && !panel3.equals("***"));
    }

    /**
     * Builds a "min To max" label from the parsed dates of one week, using the same parenthesized
     * "dd MMM yy" text as extractDate. Items with null dates, empty parentheses or unparseable
     * text are skipped. Returns "" for a null or empty list, and the first item's raw text when
     * nothing parses.
     */
    private String getWeekDateRange(List<ChartDayListModel> week) {
        if (week == null || week.isEmpty()) {
            return "";
        }
        // Dates carry the day inside parentheses, e.g. "Mon (11 Aug 25)";
        // derive min and max across the week
        SimpleDateFormat parseFmt = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        java.util.Date min = null;
        java.util.Date max = null;
        for (ChartDayListModel d : week) {
            if (d == null || d.getDate() == null) {
                continue;
            }
            String raw = d.getDate();
            // Extract inside parentheses if present
            String inside = null;
            int open = raw.indexOf('(');
            int close = raw.indexOf(')');
            if (open != -1 && close != -1 && close > open + 1) {
                inside = raw.substring(open + 1, close);
            }
            if (inside == null || inside.trim().isEmpty()) {
                continue;
            }
            try {
                java.util.Date dt = parseFmt.parse(inside.trim());
                if (dt == null) {
                    continue;
                }
                if (min == null || dt.before(min)) {
                    min = dt;
                }
                if (max == null || dt.after(max)) {
                    max = dt;
                }
            } catch (ParseException ignored) {
            }
        }
        // min and max are always set together, so a week with one parsed date gives "X To X".
        if (min != null && max != null) {
            return outFmt.format(min) + " To " + outFmt.format(max);
        }
        if (min != null) {
            return outFmt.format(min);
        }
        // Fallback to first day's raw date
        return week.get(0).getDate();
    }



    private void showNoDataMessage() {
        // Replaces whatever page is showing. The page-start and page-finish callbacks still run
        // for it, so the dialog opens and closes, and the injected script exits because it finds
        // no table.
        String htmlContent = "<html><body style='text-align:center;padding:50px;font-size:20px;color:#666;'>No Chart Data Available</body></html>";
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Does nothing once the activity is finishing or destroyed (the destroyed check needs API 17),
     * or while a dialog is already showing. Otherwise it builds a new transparent-background
     * dialog with the progress_dialog layout, so repeated page starts never stack dialogs.
     */
    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        
        // Check if dialog is already showing
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        
        this.dialog = new Dialog(this);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        dialog.setTitle(null);
        dialog.setContentView(R.layout.progress_dialog);

        dialog.show();
    }

    /**
     * Dismisses only a showing dialog and ignores exceptions thrown by dismiss. The finally block
     * clears the field on every path, so the next showProgressDialog always creates a new dialog.
     */
    private void hideProgressDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // Ignore dialog dismissal errors
            } finally {
                dialog = null;
            }
        }
    }

    /**
     * Turns off the HTTP cache and clears cache, history and form data before installing the
     * clients. onPageStarted and onPageFinished bracket each load with the dialog and, on finish,
     * with the style injection.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Disable caching completely
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Force clear any cached content
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        // MyWebChromeClient overrides nothing, so it behaves as a default WebChromeClient.
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Default request handling
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Show progress dialog during content loading
                showProgressDialog();
                // Asks the activity to rebuild its options menu on each load state change, here
                // and in the finish and error callbacks.
                invalidateOptionsMenu();
            }

            // Handles navigations started inside the page. URLs without "_t=" get timestamp,
            // random and force_reload query parameters, joined with '&' if a '?' is already
            // present and '?' otherwise. Returning true stops the WebView's own navigation, and
            // loadUrl loads the tagged URL instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Add cache buster to any URLs we load to ensure fresh content
                if (!url.contains("_t=")) {
                    long timestamp = System.currentTimeMillis();
                    long randomCacheBuster = (long) (Math.random() * 1000000);
                    String separator = url.contains("?") ? "&" : "?";
                    url = url + separator + "_t=" + timestamp + "&nocache=" + timestamp + "&rand=" + randomCacheBuster + "&force_reload=1";
                }
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog is hidden before styling is injected, so a failure in the script
                // cannot leave the dialog open.
                super.onPageFinished(view, url);

                // Hide progress dialog after page loads
                hideProgressDialog();

                // Inject modern table styling
                injectModernTableStyles();

                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called only on API 23 and later. It hides the dialog so a
                // failed load does not leave it open.
                super.onReceivedError(view, request, error);

                // Hide progress dialog on error
                hideProgressDialog();

                invalidateOptionsMenu();
            }
        });

        // Configure WebView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // Allow mixed content for HTTPS pages
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // rather than blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    
    /**
     * Runs after each page finishes. The script exits when there is no table; otherwise it adds a
     * style element with the CSS below, tags every table modern-table, and reads the header row of
     * the first table. Headers reading sat, saturday, sun or sunday mark their column index, and
     * that column in every row of the first table gets the wknd class.
     */
    private void injectModernTableStyles() {
        // Table styles injected into the loaded page
        final String css =
            "table{border-collapse:separate;border-spacing:0;width:100%;background:#FFFFFF !important;}" +
            "table.modern-table{border-radius:12px !important;box-shadow:0 6px 14px rgba(0,0,0,0.06) !important;overflow:hidden !important;}" +
            "table.modern-table th,table.modern-table td{padding:10px 12px !important;border-bottom:1px solid #E6EEF8 !important;border-right:1px solid #E6EEF8 !important;font-size:14px !important;line-height:18px !important;color:#0B2850 !important;}" +
            "table.modern-table th{font-weight:700 !important;background:#F7FAFF !important;color:#0B2850 !important;}" +
            "table.modern-table thead th{position:sticky !important;top:0 !important;z-index:2 !important;box-shadow:0 1px 0 #E6EEF8 !important;}" +
            "table.modern-table tbody tr:nth-child(even){background:#FBFDFF !important;}" +
            "table.modern-table tbody tr:hover{background:#F1F6FF !important;}" +
            "table.modern-table td:first-child,table.modern-table th:first-child{position:sticky !important;left:0 !important;background:linear-gradient(90deg,#F7FAFF 0%,#FFFFFF 40%) !important;z-index:1 !important;}" +
            "table.modern-table thead th:first-child{z-index:3 !important;}" +
            "table.modern-table td.wknd,table.modern-table th.wknd{background:#FFF7F7 !important;color:#B71C1C !important;}" +
            "table.modern-table .section-divider td{border-top:2px solid #FFA54C !important;}";

        // The CSS is inserted inside a single-quoted JavaScript string and only double quotes are
        // escaped, so the CSS must contain no single quotes.
        final String js =
            "(function(){" +
            "var tables=document.querySelectorAll('table');" +
            "if(!tables.length){return;}" +
            "var style=document.createElement('style');" +
            "style.type='text/css';" +
            "style.appendChild(document.createTextNode('" + css.replace("\\n"," ").replace("\"","\\\"") + "'));" +
            "document.head.appendChild(style);" +
            "tables.forEach(function(t){t.classList.add('modern-table');});" +
            // Identify header row (thead row if present, otherwise the first row)
            "var headRow=null;var headerCells=null;" +
            "var t=tables[0];" +
            "if(t.tHead&&t.tHead.rows.length){headRow=t.tHead.rows[0];}else{headRow=t.rows[0];}" +
            "if(headRow){" +
              "headerCells=headRow.querySelectorAll('th,td');" +
              // Find indices for SAT and SUN
              "var weekendIdx=[];" +
              "for(var i=0;i<headerCells.length;i++){var txt=(headerCells[i].textContent||'').trim().toLowerCase();" +
              "if(txt==='sat'||txt==='saturday'||txt==='sun'||txt==='sunday'){weekendIdx.push(i);headerCells[i].classList.add('wknd');}}" +
              // Apply weekend styling down all rows
              "if(weekendIdx.length){var rows=t.querySelectorAll('tr');" +
                "rows.forEach(function(r){weekendIdx.forEach(function(idx){if(r.children&&r.children[idx]){r.children[idx].classList.add('wknd');}});});" +
              "}" +
            "}" +
            // force a scroll event to refresh fixed headers in some devices
            "setTimeout(function(){var ev=new Event('scroll');window.dispatchEvent(ev);},50);})();";

        // Use evaluateJavascript on KITKAT+, fall back to loadUrl otherwise
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript needs API 19. Any Throwable from it, and any older device, falls
            // back to a javascript: URL that runs the same script.
            try {
                webView.evaluateJavascript(js, null);
            } catch (Throwable t) {
                webView.loadUrl("javascript:" + js);
            }
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Dismissing before super.onDestroy keeps a dialog from staying attached to the window of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        // Ensure progress dialog is properly dismissed
        hideProgressDialog();

        super.onDestroy();
    }

    /**
     * Must run after setContentView. getSupportActionBar is non-null only after
     * setSupportActionBar, and the toolbar title comes from R.string.marketchart because the
     * built-in title is hidden.
     */
    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.marketchart));

        wallet.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow does exactly what the back button does.
        onBackPressed();
        return true;
    }



    /**
     * Stores the context it is given and adds no overrides, so WebView receives default
     * Chrome-client behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }


    }

}
