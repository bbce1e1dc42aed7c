/*
 * Shows a member's winning history between two dates picked from date dialogs, loads it from the
 * server and lists it in a RecyclerView. onCreate inflates layout() and calls init(), which sets
 * up the toolbar through finds(), reads the member id from the "CustomerDetails" preferences,
 * wires the click handlers and fills both date fields with today's date. Pressing the show button
 * copies the two field texts into dateFromString and dateToString before history() builds the
 * request. layout(), title() and history() are the three points a subclass overrides to reuse this
 * screen.
 */
package com.evvenia.Activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.TransectionHistoryAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.TransectionHistoryModel;
import com.evvenia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GaliDeshawarWinningHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    AppCompatButton showBidHistoryBtn;
    TextView dateFrom, dateTo, txt;
    TransectionHistoryModel model;
    /**
     * Today's date, captured each time a picker opens and used as its starting selection; month is
     * zero-based, as Calendar returns it.
     */
    int year, month, dayOfMonth;
    /**
     * Starts empty and is replaced wholesale by the server list on each successful load.
     */
    List<TransectionHistoryModel> list = new ArrayList<>();
    String memberId, status;
    TransectionHistoryAdapter adapter;
    ProgressBar progressBar;
    LinearLayoutManager llm;
    /**
     * The range sent with the request; empty until the first load copies it from the text fields.
     */
    String dateToString = "", dateFromString = "";
    String getCurrentDate;
    RelativeLayout wallet;
    Toolbar toolbar;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() can be overridden, so a subclass's layout is inflated here; init() then looks
        // up fixed ids, so that layout must contain toolbar, dateFrom, dateTo, showBidHistoryBtn,
        // bidHistoryRecycler and txt.
        setContentView(layout());
        init();
    }

    /** The layout, title and request of this history; the Gali bid history shares the rest. */
    protected int layout() {
        return R.layout.activity_gali_deshawar_winning_history;
    }

    protected String title() {
        return getString(R.string.gali_winning);
    }

    protected Call<DataResponse> history(ApiConfig apiConfig) {
        // Reads the range fields, which getListWinningHistory sets just before calling this.
        return apiConfig.getDelhiWinningHistory(memberId, dateFromString, dateToString);
    }

    public void finds() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called; the
        // built-in title is hidden so the toolbar's own text view can show title().
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title());
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setVisibility(View.GONE);
    }


    private void init() {
        finds();
        // If no id is stored, memberId falls back to an empty string and is still sent with the
        // request.
        SharedPreferences sharedPregerences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = sharedPregerences.getString("CustomerId", "");
        progressBar = new ProgressBar(this);
        dateFrom = findViewById(R.id.dateFrom);
        dateTo = findViewById(R.id.dateTo);
        showBidHistoryBtn = findViewById(R.id.showBidHistoryBtn);
        recyclerView = findViewById(R.id.bidHistoryRecycler);
        txt = findViewById(R.id.txt);

        showBidHistoryBtn.setOnClickListener(GaliDeshawarWinningHistoryActivity.this);
        dateFrom.setOnClickListener(GaliDeshawarWinningHistoryActivity.this);
        dateTo.setOnClickListener(GaliDeshawarWinningHistoryActivity.this);

        // Set default dates to today's date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both fields start at today, so pressing show without picking queries a single day.
        getCurrentDate = sdf.format(new Date());
        dateTo.setText(getCurrentDate);
        dateFrom.setText(getCurrentDate);
    }

    private String formatSelectedDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // month is zero-based as DatePicker delivers it; for example year 2020, month 0, day 5
        // formats as "2020-01-05".
        calendar.set(year, month, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    private void getListWinningHistory() {
        dateToString = dateTo.getText().toString().trim();
        dateFromString = dateFrom.getText().toString().trim();
        // The dialog is shown before the call is queued; both onResponse and onFailure hide it.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = history(apiConfig);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // On a non-2xx response the dialog is hidden but nothing else changes, so any
                // earlier results stay on screen.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // A new layout manager and adapter are created on every successful load,
                        // so the previous results are discarded rather than appended to.
                        list = response.body().getTransectionHistoryList();
                        llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new TransectionHistoryAdapter(getApplicationContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        txt.setVisibility(View.GONE);
                    } else {
                        // Any status other than "success" shows this message; the RecyclerView
                        // keeps whatever adapter it already had.
                        txt.setText("No Any Transactions");
                        txt.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both pickers open at today's date, not at the date already shown in the field.
        if (v.getId() == R.id.dateFrom) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The listener's parameters shadow the fields of the same names, so the picked
                    // date reaches only the text view and the fields keep today's values.
                    dateFrom.setText(formatSelectedDate(year, month, dayOfMonth));
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } else if (v.getId() == R.id.dateTo) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    dateTo.setText(formatSelectedDate(year, month, dayOfMonth));
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } else if (v.getId() == R.id.showBidHistoryBtn) {
            getListWinningHistory();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
