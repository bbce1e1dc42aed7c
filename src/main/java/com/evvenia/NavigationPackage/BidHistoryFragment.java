/*
 * Lets a member pick a from date and a to date, fetches their transaction history for that range
 * from the server, and lists it in a RecyclerView. Both date fields start at today, and tapping
 * either one opens a picker that writes the chosen day back into the field. The show button reads
 * the two field texts at that moment and sends them with the stored member id. Results replace the
 * adapter wholesale, and a non-success status shows a message line instead. While the view exists
 * the window is marked secure, and the flag is cleared when the view is destroyed.
 */
package com.evvenia.NavigationPackage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.evvenia.Activity.HomePageActivity;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BidHistoryFragment extends Fragment implements View.OnClickListener {
    View view;
    RecyclerView recyclerView;
    TextView dateFrom, dateTo;
    MaterialButton showBidHistoryBtn;
    TextView txt;
    LinearLayout parentLayout;


    List<TransectionHistoryModel> list = new ArrayList<>();
    LinearLayoutManager llm;
    TransectionHistoryAdapter adapter;
    TransectionHistoryModel model;
    ProgressBar progressBar;
    String status, memberId;


    int year, month, dayOfMonth;
    String getCurrentDate, dateToString = "", dateFromString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bid_history, container, false);

        // The member id is read from the CustomerDetails preferences, falling back to the default
        // given here if no CustomerId was saved.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        init();
        enableScreenshotRestriction();
        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment = false;
        progressBar = new ProgressBar(getActivity());
        dateFrom = view.findViewById(R.id.dateFrom);
        dateTo = view.findViewById(R.id.dateTo);
        showBidHistoryBtn = view.findViewById(R.id.showBidHistoryBtn);
        recyclerView = view.findViewById(R.id.bidHistoryRecycler);
        txt = view.findViewById(R.id.txt);

        showBidHistoryBtn.setOnClickListener(this);
        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);

        parentLayout = view.findViewById(R.id.layout);
        parentLayout.setOnClickListener(this);

        // Both fields start with today's date in yyyy-MM-dd form, so pressing the show button
        // without picking anything queries a single day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        getCurrentDate = sdf.format(new Date());
        dateTo.setText(getCurrentDate);
        dateFrom.setText(getCurrentDate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateFrom) {
            // The picker always opens at the current date, not at the date already in the field.
            // The year, month and dayOfMonth fields are scratch values overwritten on every tap.
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, hence the +1. Parts are not
                            // zero-padded, so month index 2 and day 5 are written as year-3-5.
                            dateFrom.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }, year, month, dayOfMonth);
            datePickerDialog.show();

        } else if (v.getId() == R.id.dateTo) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            dateTo.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }, year, month, dayOfMonth);
            datePickerDialog.show();

        } else if (v.getId() == R.id.showBidHistoryBtn) {
            getListBidHistory();
        }
        // The parent layout has a listener only so that it is clickable, which consumes taps on
        // its background; this branch does nothing.
        if (v.getId() == R.id.layout){

        }
    }

    private void getListBidHistory() {
        // The range is taken from the visible texts at the moment of the tap, trimmed, and passed
        // in from-then-to order.
        dateToString = dateTo.getText().toString().trim();
        dateFromString = dateFrom.getText().toString().trim();
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getTransectionHistory(memberId, dateFromString, dateToString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The callback can arrive after the fragment has detached, and without a context
                // the UI calls below would fail, so the response is dropped.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    progressBar.hideDiaolg();
                    status = response.body().getStatus();
                    // Status is compared ignoring case, and any other value is treated as no data.
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getTransectionHistoryList();

                        // A new layout manager and adapter are built on every successful load, so
                        // the previous result is discarded rather than merged.
                        llm = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new TransectionHistoryAdapter(getContext(),list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        try {
                            txt.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }

                    } else {
                        // Removing the adapter clears rows from an earlier search so they don't
                        // stay visible next to the no-transactions message.
                        recyclerView.setAdapter(null);
                        txt.setText(getString(R.string.msg_no_any_transactions)
                        );
                        txt.setVisibility(View.VISIBLE);
                    }

                } else {
                    // An unsuccessful HTTP response gets the same network-failure toast as a
                    // transport failure in onFailure.
                    progressBar.hideDiaolg();
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    /**
     * FLAG_SECURE keeps the window content out of screenshots and screen recordings. It is set on
     * the host activity's window, so it affects everything that activity shows until it is
     * cleared.
     */
    private void enableScreenshotRestriction() {
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag here pairs with setting it in onCreateView, so other screens of the
        // same activity can be captured again once this view is gone.
        disableScreenshotRestriction();
    }

    private void disableScreenshotRestriction() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }
}
