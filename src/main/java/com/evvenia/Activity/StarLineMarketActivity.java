/*
 * Lists the starline markets and game rates for one market type and routes taps to the bid, chart,
 * history and rate screens. onCreate runs init first, which stores the "MarketType" extra in the
 * static str_markettype and sets provisional titles. It then runs mutablelivedata, which clears
 * the repository's market list and observes profile, market list and admin details; then the rate
 * request; then the Room profile observer. The market list reaches the RecyclerView through the
 * view-model observer; getGameList fills the same list and adapter from a direct Retrofit call.
 * Profile data flows from the view model into Room and from Room into HomePageActivity.wallet_amt,
 * and every outgoing intent carries str_markettype.
 */
package com.evvenia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.StarLineMarketAdapter;
import com.evvenia.AdapterClasses.StarLineRateAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.StarLineMarketModel;
import com.evvenia.Models.StarLineRateModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineMarketActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    RecyclerView recyclerView, recyclerViewRate;
    StarLineMarketAdapter adapter;
    StarLineRateAdapter adapterRate;
    LinearLayoutManager llm, llmm;
    String status, statusStarLine;
    /**
     * Holds this::onClick and is passed to each StarLineMarketAdapter. onClick expects rows with
     * id startLineTopLayout to carry their index in list as an Integer tag.
     */
    View.OnClickListener onClickListener;
    TextView txt_gamerate;
    int position;
    String bettingTimeStarLine;
    ProgressBar progressBar;
    /**
     * This is overwritten from the "MarketType" extra on every creation, so it holds the type of the
     * most recently created market screen. StarLineChartActivity falls back to it when its own
     * extra is absent.
     */
    public static String str_markettype;
    TextView toolbarTitle;
    TextView starLineWinningNumberHistory, historyStarLineBid, starLineRate,starlinemarket;
    List<StarLineRateModel> listRate = new ArrayList<>();
    /**
     * Starts empty and is replaced by reference by the observer or getGameList; onClick indexes
     * into it, so it must be the same list the current adapter shows.
     */
    List<StarLineMarketModel> list = new ArrayList<>();
    String marketName = "StarLineGame";

    public static TextView wallet_balanceToolbar;
    DataViewModel mainViewModel;
    private RoomViewModel roomViewModel;
    ImageView chartStarline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_market);
        // Order matters: init creates roomViewModel and resolves str_markettype and toolbarTitle,
        // which the observers, the rate request and roomdatabase all read.
        init();
        mutablelivedata();
        getRateListStarLine();
        roomdatabase();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbarStarline);
        chartStarline = toolbar.findViewById(R.id.chartStarline);
        chartStarline.setOnClickListener(this);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // Created here rather than in roomdatabase because the profile observer in mutablelivedata
        // also writes through it.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        onClickListener = this::onClick;
        progressBar = new ProgressBar(StarLineMarketActivity.this);
        recyclerView = findViewById(R.id.starLineMarketRecyclerView);
        txt_gamerate = findViewById(R.id.txt_gamerate);
        recyclerViewRate = findViewById(R.id.starRateRecycler);
        if (recyclerViewRate == null) {
            recyclerViewRate = findViewById(R.id.starRateRecycler);
        }
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.starLineMarketRecyclerView);
        }

        // Reassigned on every creation; if the extra is missing it becomes null, the else branch
        // below supplies defaults, and null is sent to the API and passed on to later screens.
        str_markettype = getIntent().getStringExtra("MarketType");
        // For example "starline_market_one" gets its own title and the kolkata rates label;
        // "starline_market_two", "starline_market", null or any other value all get the starline
        // title and label.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            toolbarTitle.setText("Kolkata Fatafat");
            txt_gamerate.setText(getString(R.string.label_kolkata_game_rates));
        }else if("starline_market_two".equalsIgnoreCase(str_markettype)){
            toolbarTitle.setText("Starline Game");
            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
        }else {
            toolbarTitle.setText("Starline Game");
            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
        }

        starlinemarket = findViewById(R.id.starlinemarket);
        historyStarLineBid = findViewById(R.id.historyStarLineBid);
        starLineWinningNumberHistory = findViewById(R.id.starLineWinningNumberHistory);
        starLineRate = findViewById(R.id.starLineRate);
        historyStarLineBid.setOnClickListener(this);
        starLineWinningNumberHistory.setOnClickListener(this);
        starLineRate.setOnClickListener(this);
        // Same effect as passing this, as the other views do; taps on this view open the chart
        // screen.
        starlinemarket.setOnClickListener(this::onClick);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The built-in title is off, so only the custom toolbarTitle TextView shows a title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    private void getRateListStarLine() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the type stored by init; the callback shows no progress dialog and leaves the rate
        // list unchanged on a non-2xx response.
        Call<DataResponse> call = apiConfig.getStarLineRate(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // Only a status of "success", in any case, shows the rates; any other status
                    // shows a toast and leaves the previous rate list on screen.
                    if (status.equalsIgnoreCase("success")) {
                        listRate = response.body().getStarLineRateModels();
                        if (recyclerViewRate != null) {
                            // A new layout manager and adapter are built for each successful
                            // response instead of updating the existing adapter.
                            llmm = new LinearLayoutManager(getApplicationContext());
                            recyclerViewRate.setLayoutManager(llmm);

                            adapterRate = new StarLineRateAdapter(getApplicationContext(), listRate);
                            recyclerViewRate.setAdapter(adapterRate);
                            adapterRate.notifyDataSetChanged();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getGameList() {
        // The dialog is shown before the call is queued and hidden in both callbacks; a non-2xx
        // response only hides it.
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getStarLineMarket(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getStarLineMarketList();
                        if (recyclerView != null) {
                            llm = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new StarLineMarketAdapter(getApplicationContext(), list, onClickListener);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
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
        if (v.getId() == R.id.startLineTopLayout) {
            // The tag is the row's index in list, so a tap is only correct while list matches the
            // rows the adapter drew.
            position = (int) v.getTag();
            bettingTimeStarLine = String.valueOf(list.get(position).getMarket_time());
            statusStarLine = String.valueOf(list.get(position).getActive_status());
            String marketId = String.valueOf(list.get(position).getMarket_id());


            // "Active" (any case) opens the category screen with the row's time, id and status
            // plus the market type; "Close" only shows a toast; any other status does nothing.
            if (list.get(position).getActive_status().equalsIgnoreCase("Active")) {
                Intent intent = new Intent(StarLineMarketActivity.this, StarLineCategoryActivity.class);
                intent.putExtra("bettingTimeStarLine", bettingTimeStarLine);
                intent.putExtra("MarketId", marketId);
                intent.putExtra("MarketType", str_markettype);
                intent.putExtra("statusStarLine", statusStarLine);
                startActivity(intent);
            } else if (list.get(position).getActive_status().equalsIgnoreCase("Close")) {
                Toast.makeText(getApplicationContext(), "Betting Open Coming Soon Please Wait", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.historyStarLineBid) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineTransectionHistoryAcitvity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starLineWinningNumberHistory) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineWinningHistoryActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starLineRate) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineRateActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.chartStarline) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineChartActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starlinemarket) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineChartActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // Hides the dialog when the screen leaves the foreground; any exception thrown while
        // hiding it is ignored.
        try {
            if (progressBar != null) {
                progressBar.hideDiaolg();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            if (progressBar != null) {
                progressBar.hideDiaolg();
            }
        } catch (Exception e) {

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Recycling the rows lets the adapter cancel their countdowns.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    public void mutablelivedata() {
        try {
            // Clears the repository's shared market-list LiveData before observing, so a list held
            // from an earlier screen, possibly for another type, is not shown; the observer skips
            // the resulting null. Any exception here is ignored.
            FetchDataRepository.starlinemarketlist.setValue(null);
        } catch (Exception e) {
        }
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {

                    // The whole profile list is stored as one Room row, which roomdatabase later
                    // reads back.
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);


                }
            }
        });

        // The type is passed once here, so the observer stays tied to the type this instance was
        // created with.
        mainViewModel.getstarlinemarketlist(str_markettype).observe(this, new Observer<List<StarLineMarketModel>>() {
            @Override
            public void onChanged(List<StarLineMarketModel> starLineMarketModels) {
                // Hides the dialog on every delivery; null or empty deliveries then leave the list
                // and adapter as they were.
                try {
                    if (progressBar != null) {
                        progressBar.hideDiaolg();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                if (starLineMarketModels != null && starLineMarketModels.size() > 0) {
                    list = starLineMarketModels;
                    if (recyclerView != null) {
                        llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        // Rebuilds the layout manager and adapter for each non-empty delivery,
                        // passing onClickListener so row taps reach onClick.
                        adapter = new StarLineMarketAdapter(getApplicationContext(), list, onClickListener);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });


        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {
                    // Picks the first admin record's name for the type; for example
                    // "starline_market_two" shows getGamename3, while null or unknown types keep
                    // init's title.
                    if ("starline_market".equalsIgnoreCase(str_markettype)) {
                        toolbarTitle.setText("" + adminDetaisModels1.get(0).getGamename());
                    } else if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                        toolbarTitle.setText("" + adminDetaisModels1.get(0).getGamename2());

                    } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
                        toolbarTitle.setText("" + adminDetaisModels1.get(0).getGamename3());

                    }

                    // Repeats init's label rule: only "starline_market_one" gets the kolkata rates
                    // label, every other value gets the starline one.
                    if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                        txt_gamerate.setText(getString(R.string.label_kolkata_game_rates));
                    } else {
                        txt_gamerate.setText(getString(R.string.label_starline_game_rates));
                    }
                }
            }
        });


    }

    public void roomdatabase() {
        roomViewModel.getprofiledetailslist().observe(this, new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    // Copies the wallet balance of the first profile in the first stored row into
                    // HomePageActivity's static field each time the table changes.
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();

                }
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
