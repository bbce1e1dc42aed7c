/*
 * Shows a result chart for one starline market type. init works out the type from the "MarketType"
 * intent extra, or from StarLineMarketActivity's static field when the extra is missing. It then
 * sets a provisional toolbar title, attaches an empty list to a DelhiMainChartListAdapter and
 * starts the chart request. The Retrofit callback hands the server's day rows to that adapter,
 * while the admin-details observer registered in mutablelivedata may later replace the title with
 * a game name. The resolved type is shared state read by the request, the fixed title and the
 * observer, so it must be set before any of them runs.
 */
package com.evvenia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.DelhiMainChartListAdapter;
import com.evvenia.AdapterClasses.StarLineChartAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.DelhiChartMainDayListModel;
import com.evvenia.Models.StarLineChartModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineChartActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView toolbarTitle,txt_nodata;
    String status,incomingMarketType;
    List<StarLineChartModel> list;
    StarLineChartAdapter adapter;
    LinearLayoutManager llm,layoutManager;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    /**
     * Starts empty so the adapter built in init has a list to show before the response arrives; a
     * successful response swaps in a new list reference rather than filling this one.
     */
    List<DelhiChartMainDayListModel> chartdaylistmodel = new ArrayList<>();
    DelhiMainChartListAdapter delhiMainChartListAdapter;
    /**
     * Public static, so other classes can reach the balance view, but the wallet container holding
     * it is hidden in init on this screen.
     */
    public static TextView wallet_balanceToolbar;
    RelativeLayout wallet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_chart);
       // init must run first: it resolves incomingMarketType and finds toolbarTitle, and the
       // observer registered in mutablelivedata reads both.
       init();
       mutablelivedata();
    }

    /**
     * This observer fires after init, so its title overrides the fixed one set there. It reads the
     * market type resolved in init. It writes the game name first, then swaps in
     * gamename2 or gamename3 for the "_one" and "_two" types, and any other type keeps the first
     * name.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                // Only the first admin record is used; a null or empty delivery leaves whatever
                // title init set.
                if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {
                        toolbarTitle.setText(adminDetaisModels1.get(0).getGamename() + " Chart");
                    if ("starline_market".equalsIgnoreCase(incomingMarketType)) {
                        toolbarTitle.setText( adminDetaisModels1.get(0).getGamename() +" Chart");
                    } else if ("starline_market_one".equalsIgnoreCase(incomingMarketType)) {
                        toolbarTitle.setText(adminDetaisModels1.get(0).getGamename2() + " Chart");

                    } else if ("starline_market_two".equalsIgnoreCase(incomingMarketType)) {
                        toolbarTitle.setText(adminDetaisModels1.get(0).getGamename3() + " Chart");

                    }
                }
            }
        });
    }
    private void init() {
        progressBar = new ProgressBar(this);
        recyclerView = findViewById(R.id.listTimeCartStarLine);
        txt_nodata = findViewById(R.id.txt_nodata);

        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        wallet=toolbar.findViewById(R.id.wallet);
        // The balance view is still looked up, but its container is hidden, so no wallet figure
        // shows on the chart screen.
        wallet.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        // With the built-in title off, the custom toolbarTitle TextView is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         // Null when the activity is started without this extra, which the fallback below handles.
         incomingMarketType = getIntent().getStringExtra("MarketType");

// fallback: static field (if intent missing)
        if (incomingMarketType == null || incomingMarketType.trim().isEmpty()) {
            incomingMarketType = StarLineMarketActivity.str_markettype;
        }

// set title (NPE safe)
        if (incomingMarketType != null) {
            // Matching ignores case, so "STARLINE_MARKET_ONE" also gets the second branch;
            // "starline_market" and "starline_market_two" share one title, and any other value
            // gets the generic one.
            if (incomingMarketType.equalsIgnoreCase("starline_market")) {
                toolbarTitle.setText("Starline Game Result Chart");
            } else if (incomingMarketType.equalsIgnoreCase("starline_market_one")) {
                toolbarTitle.setText("Kolkata Fatafat Result Chart");
            } else if (incomingMarketType.equalsIgnoreCase("starline_market_two")) {
                toolbarTitle.setText("Starline Game Result Chart");
            } else {
                toolbarTitle.setText("Result Chart");
            }
        } else {
            // no market type available, use a generic title
            toolbarTitle.setText("Result Chart");
        }
        layoutManager = new LinearLayoutManager(StarLineChartActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The listener is this activity's onClick, which has an empty body, so taps on chart rows
        // do nothing.
        delhiMainChartListAdapter = new DelhiMainChartListAdapter(StarLineChartActivity.this, chartdaylistmodel, this::onClick);
        recyclerView.setAdapter(delhiMainChartListAdapter);
        // Called only after incomingMarketType is resolved, because the request sends it as the
        // market type and may send null if neither source had one.
        getChartStarLine();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
    private void getChartStarLine() {
        // The dialog is shown before the call is queued and hidden in both callbacks; a non-2xx
        // response hides it and leaves the list unchanged.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getStarLineChart(incomingMarketType);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                     // Replaces only this field's reference; the adapter learns of the new rows
                     // solely through setData below.
                     chartdaylistmodel = response.body().getDelhichartlistmodel();
                    // An empty result skips setData, so the adapter keeps its earlier rows (none
                    // on first load), and txt_nodata is not touched either way.
                    if (chartdaylistmodel.size() > 0) {
                        delhiMainChartListAdapter.setData(chartdaylistmodel);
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

    }
}
