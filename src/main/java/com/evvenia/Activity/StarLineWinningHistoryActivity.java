/*
 * Shows the results list for one market, chosen by the "MarketType" intent extra, and keeps the
 * toolbar's title and wallet balance in step with shared view-model data. onCreate runs init,
 * which sets a provisional title and starts the market request, and then mutablelivedata, which
 * registers three observers. That order matters because the profile observer writes through
 * roomViewModel, which init assigns. The request's callback builds the list adapter from the
 * server reply, and the admin-details observer later replaces the provisional title with a game
 * name taken from the first admin record.
 */
package com.evvenia.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.StarLineWinningHistoryAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.StarLineMarketModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineWinningHistoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    StarLineWinningHistoryAdapter adapter;
    List<StarLineMarketModel> list = new ArrayList<>();
    ProgressBar progressBar;
    LinearLayoutManager llm;
    String status;

    private RoomViewModel roomViewModel;

    Toolbar toolbar;
    /**
     * Public and static, so it points at the balance view of whichever instance ran init last; the
     * wallet-balance observer writes into it.
     */
    public static TextView wallet_balanceToolbar;
    /**
     * Raw "MarketType" extra, which may be null; it selects both the server query and the title,
     * and is always compared case-insensitively.
     */
    String str_markettype;
    DataViewModel mainViewModel;
    TextView toolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_winning_history);
        init();
        mutablelivedata();
    }

    private void init() {
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This title is only provisional, because the admin-details observer in mutablelivedata
        // overwrites it once data arrives. "starline_market" has no case here, so it shows the
        // generic "Today's Results" until then.
        str_markettype = getIntent().getStringExtra("MarketType");
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Kolkata Fatafat Today's Results");
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {

            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Starline Game Today's Results");
        } else {
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Today's Results");
        }


        recyclerView = findViewById(R.id.starLineWinningHistory);
        progressBar = new ProgressBar(this);

        // Runs last in init because its callback reads recyclerView and progressBar, both assigned
        // above.
        getGameList();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    private void getGameList() {
        // The dialog is hidden in each outcome of the callback: before any check in onResponse,
        // and after the toast in onFailure.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // str_markettype is sent as given, including null when the extra is absent.
        Call<DataResponse> call = apiConfig.getStarLineMarket(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // The field list is replaced by the server's list rather than filled, and
                        // a fresh layout manager and adapter are attached on each successful
                        // reply.
                        list = response.body().getStarLineMarketList();
                        llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new StarLineWinningHistoryAdapter(getApplicationContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A reply whose status is not "success" and an HTTP error (below) show the
                        // same message; only onFailure reports a network problem.
                        Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });

    }


    /**
     * Observers are tied to this activity's lifecycle, so they stop when it is destroyed, and each
     * one receives the current value at once if the view model already holds one.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {

                // A non-empty profile list is wrapped in a ProfileDetailListTable and handed to
                // roomViewModel for storage; null or empty lists are ignored.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {

                if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {

                    // Only the first admin record is read. Example: MarketType
                    // "starline_market_one" gives getGamename2() + " Today's Results", while an
                    // unknown or null type gives plain "Today's Results".
                    if (str_markettype != null) {
                        if (str_markettype.equalsIgnoreCase("starline_market")) {
                            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            toolbarTitle.setText(adminDetaisModels1.get(0).getGamename() + " Today's Results");
                        } else if (str_markettype.equalsIgnoreCase("starline_market_one")) {
                            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            toolbarTitle.setText(adminDetaisModels1.get(0).getGamename2() + " Today's Results");
                        } else if (str_markettype.equalsIgnoreCase("starline_market_two")) {
                            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            toolbarTitle.setText(adminDetaisModels1.get(0).getGamename3() + " Today's Results");
                        } else {
                            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                            toolbarTitle.setText("Today's Results");
                        }
                    } else {
                        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                        toolbarTitle.setText("Today's Results");
                    }
                }
            }
        });
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null balance leaves the previous text; otherwise the value is shown after a
                // rupee sign, so "250" becomes "₹250".
                if (s != null) {
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });


    }
}
