/*
 * Lets the user pick a from date and a to date and loads that member's bid history for the market
 * type given by the "MarketType" intent extra. The member id comes from the "CustomerDetails"
 * preferences under "CustomerId". Both date fields start at today in yyyy-MM-dd form, and a
 * request is sent only when showBidHistoryBtn is pressed, reading the dates from the text views at
 * that moment. The window is marked secure from onCreate until onDestroy. DataViewModel LiveData
 * updates the toolbar title and wallet balance and passes profile details on to Room.
 */
package com.evvenia.Activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.StarLineTransectionHistoryAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.StarLineTrasactionHistoryModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineTransectionHistoryAcitvity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Static, and reassigned in every init, so it refers to the view of the latest instance.
     */
    public static TextView wallet_balanceToolbar;
    /**
     * Set from the current date on each date-field click and passed as the picker's starting date;
     * the onDateSet parameters shadow these fields, so a picked date is never stored here.
     */
    int year;
    int month;
    int dayOfMonth;
    TextView dateFrom,dateTo,toolbarTitle,noListText,txt;
    AppCompatButton showBidHistoryBtn;
    Toolbar toolbar;
    View view;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    StarLineTransectionHistoryAdapter adapter;
    List<StarLineTrasactionHistoryModel> list=new ArrayList<>();
    /**
     * The two date strings start empty and are overwritten with the text views' contents at each
     * request.
     */
    String memberId,str_markettype,getCurrentDate,dateToString="",dateFromString="";
    private RoomViewModel roomViewModel;
    DataViewModel mainViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_transection_history_acitvity);

        SharedPreferences mprefrences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // Falls back to an empty string when no id is stored, and that empty id is still sent with
        // the request.
        memberId = mprefrences.getString("CustomerId","");

        // Called after setContentView, so the window already exists when FLAG_SECURE is applied.
        enableScreenshotRestriction();
        init();
        mutablelivedata();
    }

    private void init(){
        // Created first so it is ready before any click can start a request.
        progressBar=new ProgressBar(this);
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        noListText=findViewById(R.id.noListText);
        str_markettype = getIntent().getStringExtra("MarketType");
        dateFrom=findViewById(R.id.dateFrom);
        dateTo=findViewById(R.id.dateTo);
        showBidHistoryBtn=findViewById(R.id.showBidHistoryBtn);
        txt=findViewById(R.id.txt);
        // The activity handles clicks for all three views itself and tells them apart by id in
        // onClick.
        showBidHistoryBtn.setOnClickListener(this);
        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra or "starline_market" falls to the last branch, giving the same title as
        // "starline_market_two".
        if ("starline_market_one".equalsIgnoreCase(str_markettype)){
            ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("Kolkata Fatafat Bid History");
        }
        else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
            ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("Starline Game Bid History");
        }
        else{
            ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("Starline Game Bid History");
        }
        recyclerView=findViewById(R.id.starLineTransectionHistoryRecyclerView);
        // The same yyyy-MM-dd shape that onDateSet builds, so both sources give the server one
        // format.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        getCurrentDate=sdf.format(new Date());
        // With both fields set to today, pressing the button before picking any dates asks for
        // today's bids only.
        dateTo.setText(getCurrentDate);
        dateFrom.setText(getCurrentDate);


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getHistoryStarLine() {
        // Read and trimmed at request time, so whatever the pickers last wrote is what gets sent.
        dateToString=dateTo.getText().toString().trim();
        dateFromString=dateFrom.getText().toString().trim();
        // Hidden in both callbacks, so the dialog closes on every outcome.
        progressBar.showDialog();
        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call =apiConfig.getStarLineHistory(memberId,str_markettype,dateFromString,dateToString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()){
                    String status=response.body().getStatus();
                    if (status.equalsIgnoreCase("success")){
                        // The previous list is replaced by the one in this response.
                        list=response.body().getStarLineTransectionHistory();
                        // A successful but empty result shows the "no list" text and no rows.
                        if (list.size()!=0){
                            llm=new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new StarLineTransectionHistoryAdapter(list,getApplicationContext());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            noListText.setVisibility(View.GONE);
                        }
                      else{
                        // Removing the adapter clears rows left over from an earlier search before
                        // the "no list" text is shown.
                        recyclerView.setAdapter(null);
                        noListText.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // On a non-success status only a toast appears, and any rows from an
                        // earlier search stay on screen.
                        Toast.makeText(StarLineTransectionHistoryAcitvity.this, "No Any Transaction", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error status gets the same message as a failed connection.
                    Toast.makeText(StarLineTransectionHistoryAcitvity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(StarLineTransectionHistoryAcitvity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);


        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        // The balance is shown with a rupee sign in front, and null values are ignored.
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });

        //getAdminDetails
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                // Only the first admin record is used; for example "starline_market_two" takes
                // getGamename3 and the title becomes that name plus " Bid History". Other types
                // keep the title set in init.
                if (adminDetaisModels1!=null&& adminDetaisModels1.size()>0){
                    if ("starline_market".equalsIgnoreCase(str_markettype)){
                        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(adminDetaisModels1.get(0).getGamename()+" Bid History");
                    } else if ("starline_market_one".equalsIgnoreCase(str_markettype)){
                        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(adminDetaisModels1.get(0).getGamename2()+" Bid History");
                    } else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
                        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(adminDetaisModels1.get(0).getGamename3()+" Bid History");
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Three ids are handled: the two date fields each open a picker, and the button sends the
        // request.
        if (v.getId()== R.id.dateFrom){
            // Read fresh on each click, so the picker always opens on today rather than on the
            // date already shown.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // DatePicker months are zero-based, so one is added before formatting.
                            monthOfYear=monthOfYear+1;
                            String monthCon;
                            String dayCon;
                            // The four branches pad month and day to two digits; for example month
                            // index 2 and day 7 give monthOfYear 3, so monthCon "03" and dayCon
                            // "07".
                            if (monthOfYear<10 && dayOfMonth<10){
                                monthCon = "0" + monthOfYear;
                                dayCon="0"+dayOfMonth;
                            }
                            else if (monthOfYear<10){
                                monthCon = "0" + monthOfYear;
                                dayCon=String.valueOf(dayOfMonth);

                            }
                            else if (dayOfMonth<10){
                                dayCon="0"+dayOfMonth;
                                monthCon=String.valueOf(monthOfYear);
                            }
                            else{
                                dayCon=String.valueOf(dayOfMonth);
                                monthCon=String.valueOf(monthOfYear);
                            }
                            // The result has the same yyyy-MM-dd shape as the starting value set
                            // in init.
                            dateFrom.setText(year+"-"+monthCon+"-"+dayCon);
                        }
                    }, year, month, dayOfMonth);
            datePickerDialog.show();

        }
        else if (v.getId()== R.id.dateTo){
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                            // Same conversion as for dateFrom: shift the zero-based month, then
                            // pad month and day to two digits.
                            monthOfYear=monthOfYear+1;
                            String monthCon;
                            String dayCon;
                            if (monthOfYear<10 && dayOfMonth<10){
                                monthCon = "0" + monthOfYear;
                                dayCon="0"+dayOfMonth;
                            }
                            else if (monthOfYear<10){
                                monthCon = "0" + monthOfYear;
                                dayCon=String.valueOf(dayOfMonth);

                            }
                            else if (dayOfMonth<10){
                                dayCon="0"+dayOfMonth;
                                monthCon=String.valueOf(monthOfYear);
                            }
                            else{
                                dayCon=String.valueOf(dayOfMonth);
                                monthCon=String.valueOf(monthOfYear);
                            }
                            // Only the text changes; nothing is fetched until the button is
                            // pressed.
                            dateTo.setText(year+"-"+monthCon+"-"+dayCon);
                        }
                    }, year, month, dayOfMonth);
            datePickerDialog.show();

        }else if (v.getId()== R.id.showBidHistoryBtn){
            // The only place a history request is started.
            getHistoryStarLine();
        }
    }

    private void enableScreenshotRestriction() {
        // FLAG_SECURE blocks screenshots and screen recording of this window's content while it is
        // set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the secure flag after super.onDestroy, as the window is being torn down.
        disableScreenshotRestriction();
    }
    private void disableScreenshotRestriction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
