/*
 * Lists the customer's winning transactions between two chosen dates. init fills both date fields
 * with today's date as yyyy-MM-dd. Tapping either field opens a date picker, set to today, and
 * writes the chosen day back in the same format. The show button reads both fields and the saved
 * customer id and requests the history with Retrofit. A success status fills the RecyclerView with
 * the returned rows; any other status clears it and shows a no-transactions message.
 */
package com.evvenia.NavigationPackage;

import static android.content.Context.MODE_PRIVATE;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WinningHistoryFrgment extends Fragment implements View.OnClickListener {
    View view;
    TextView txt;
    TextView dateFrom, dateTo;
    MaterialButton showBidHistoryBtn;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Read from the "CustomerDetails" preferences, with an empty string when no id is saved. It is
     * sent as the first argument of every history request.
     */
    String memberId;
    LinearLayoutManager llm;
    /**
     * Replaced outright by the server's list on each successful query, not appended to.
     */
    List<TransectionHistoryModel> list = new ArrayList<>();
    TransectionHistoryAdapter adapter;
    TransectionHistoryModel model;
    LinearLayout parentLayout;
    /**
     * Hold today's date only to set each picker's starting day. month is zero-based, as Calendar
     * returns it.
     */
    int year, month, dayOfMonth;
    String getCurrentDate;
    /**
     * status and the two date strings are overwritten on every query: the dates with the field
     * text at request time, status with the server's reply.
     */
    String status, dateToString = "", dateFromString = "";

    public WinningHistoryFrgment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_winning_history_frgment, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");
        init();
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
        parentLayout=view.findViewById(R.id.layout);
        parentLayout.setOnClickListener(this);


        // Uses the default locale and the device clock. Both fields start on the same day, so an
        // untouched query covers just today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        getCurrentDate = sdf.format(new Date());
        dateTo.setText(getCurrentDate);
        dateFrom.setText(getCurrentDate);


    }
    /**
     * Takes the zero-based month that DatePicker reports. Calendar.set uses the same convention,
     * so no adjustment is needed. For example, month 0 and day 5 print as "-01-05" after the year,
     * because MM and dd pad to two digits.
     */
    private String formatSelectedDate(int year, int month, int day) {
        // Create a Calendar instance
        Calendar calendar = Calendar.getInstance();
        // Set the selected date on the Calendar instance
        calendar.set(year, month, day);
        // Define the desired date format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Format the date using the defined format
        return sdf.format(calendar.getTime());
    }

    /**
     * The field text is sent as it is displayed: memberId first, then the from date, then the to
     * date. No check is made on how the two dates relate.
     */
    private void getListWinningHistory() {
        dateToString = dateTo.getText().toString().trim();
        dateFromString = dateFrom.getText().toString().trim();
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.GetWinningTransactionDetails(memberId, dateFromString, dateToString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // After the fragment detaches, getContext() returns null. The callback then stops
                // before touching views, toasts or getString, all of which need a host.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // The dialog is dismissed on every path while the screen is attached: both response
                    // branches and onFailure.
                    progressBar.hideDiaolg();
                    // Only the body's status string selects the success branch, compared without
                    // regard to case.
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // Each success builds a fresh layout manager and adapter over the new
                        // list, so rows from an earlier query never mix with the new ones.
                        list = response.body().getTransectionHistoryList();

                        llm = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new TransectionHistoryAdapter(getContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        txt.setVisibility(View.GONE);
                    } else {
                        // A non-success status shows the empty message and no rows.
                        recyclerView.setAdapter(null);
                        txt.setText(getString(R.string.msg_no_any_transactions));
                        txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-2xx response closes the dialog and says the query failed; earlier
                    // results stay.
                    progressBar.hideDiaolg();
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                // Same detach guard as onResponse; in that case the toast and the dialog dismissal
                // are both skipped.
                if (getContext() == null) return;

                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dateFrom) {
            // The picker always starts at today, not at the date already in the field.
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The listener's parameters shadow the year, month and dayOfMonth fields, so
                    // picking a date changes only the text field and not those fields.
                    String selectedDate = formatSelectedDate(year, month, dayOfMonth);
                    dateFrom.setText(selectedDate);
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } else if (v.getId() == R.id.dateTo) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String selectedDate = formatSelectedDate(year, month, dayOfMonth);
                    dateTo.setText(selectedDate);
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } else if (v.getId() == R.id.showBidHistoryBtn) {
            // Queries only on this button; changing a date alone does not reload the list.
            getListWinningHistory();
        } else if (v.getId() == R.id.layout) {
        }
    }

}
