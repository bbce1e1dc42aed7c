/*
 * Shows a market's result chart as a vertical list. init finds the views, attaches a
 * WeekChartListAdapter over an initially empty list, reads the market id from the intent and
 * requests the chart. A non-empty response list is handed to the adapter through setData and hides
 * btn_default. An empty list, a non-success status or a network failure shows btn_default instead.
 * The toolbar's up arrow goes back through onBackPressed.
 */
package com.evvenia.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.ChartDayListModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView list_chart;
    TextView btn_default, toolbarTitle;
    WeekChartListAdapter weekChartListAdapter;
    /**
     * Static, so the view found by the most recently created ChartActivity can be reached through
     * the class; this class only finds it and never sets its text.
     */
    public static TextView wallet_balanceToolbar;
    String marketid;
    /**
     * The outer list starts empty for the adapter. getChart replaces this field with the
     * response's list rather than filling it.
     */
    List<List<ChartDayListModel>> chartdaylistmodel = new ArrayList<>();
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        init();
    }

    public void init() {
        finds();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_chart.setLayoutManager(layoutManager);
        // Passing the empty onClick means row clicks reported to this listener do nothing on this
        // screen.
        weekChartListAdapter = new WeekChartListAdapter(this, chartdaylistmodel, this::onClick);
        list_chart.setAdapter(weekChartListAdapter);

        // Read after the adapter is set up but before getChart, which sends it; it is null when
        // the launching intent has no "MarketId" extra.
        marketid = getIntent().getStringExtra("MarketId");

        getChart();

    }

    public void finds() {
        progressBar = new ProgressBar(this);
       list_chart = findViewById(R.id.list_chart);
        btn_default = findViewById(R.id.btn_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // setSupportActionBar must come first, because the getSupportActionBar calls that follow
        // need this toolbar installed as the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(getString(R.string.title_chart));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    private void getChart() {

        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        final Call<DataResponse> call = apiConfig.getMarketChartList(marketid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // The response list becomes the new field value and is passed to the
                        // adapter only when it has rows.
                        chartdaylistmodel = response.body().getChartdaylistmodel();
                        if (chartdaylistmodel.size() > 0) {
                            weekChartListAdapter.setData(chartdaylistmodel);
                            btn_default.setVisibility(View.GONE);
                        } else {
                            btn_default.setVisibility(View.VISIBLE);
                        }

                    } else {
                        btn_default.setVisibility(View.VISIBLE);
                    }

                }
            }
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                btn_default.setVisibility(View.VISIBLE);
                // A network failure is only logged, apart from showing btn_default.
                Log.i("Error", t.toString());
            }

        });
    }
}
