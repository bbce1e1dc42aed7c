/*
 * Shows a list of markets and lets the user open a market's chart or game categories from it. The
 * list reaches the screen two ways: a DataViewModel LiveData observed when the activity starts,
 * and a Retrofit request made on each swipe-to-refresh. Both paths replace the static marketList
 * and build a new MarketListAdapter over it. That adapter is given this activity as its click
 * listener, so row taps come back to onClick. onClick reads the row's index from the clicked
 * view's tag and looks up that entry in marketList. An active market opens the next screen with
 * its id; other statuses shake the row, vibrate and may show a toast.
 */
package com.evvenia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvenia.AdapterClasses.MarketListAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.MarketListModel;
import com.evvenia.Models.TabGameList;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayGaliDeshawarActivity extends AppCompatActivity implements View.OnClickListener {
    TextView historyGaliDeshawar;
    TextView galiDeshawarWinningHistory;
    /**
     * Both values come from the CustomerDetails preferences in init; memberStatus is passed to
     * every new MarketListAdapter.
     */
    private String memberId, memberStatus;
    /**
     * This is the app's own com.evvenia.Classes.ProgressBar, recreated in finds on every onCreate;
     * marketListModel pairs showDialog with hideDiaolg.
     */
    public static ProgressBar progressBar;
    /**
     * These are public static, so they keep the last loaded or clicked market across instances of
     * this activity rather than per instance.
     */
    public static String status, marketId,marketName,marketStatus;
    public static LinearLayoutManager llm;
    /**
     * Each non-empty load replaces this list whole rather than appending to it. onClick indexes it
     * by row position, so it has to be the same list the current adapter displays.
     */
    public static List<MarketListModel> marketList = new ArrayList<>();
    public static List<TabGameList> list = new ArrayList<>();
    RecyclerView recycleViewGaliDwshawar;
    MarketListAdapter adapter;
    Intent intent;
    DataViewModel mainViewModel;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_delhirate;
    /**
     * Holds this activity and is set in init before any adapter is built, so every
     * MarketListAdapter gets a non-null listener.
     */
    View.OnClickListener onClickListener;
    /**
     * Index of the most recently tapped row, taken from the view tag in onClick.
     */
    int position;
    RelativeLayout wallet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_gali_deshawar);
        init();
    }

    /**
     * The order matters: finds must bind the views before the observers and refresh listener use
     * them. The preferences must also be read before mutablelivedata builds an adapter with
     * memberStatus.
     */
    public void init() {
        onClickListener = this;
        finds();
        // Missing keys fall back to the default given here instead of null.
        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails",MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");
        memberStatus = sharedPreferences.getString("CustomerStatus", "");

        mutablelivedata();
        swaipRefreshMethod();
    }

    public void finds() {
        progressBar = new ProgressBar(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above is what makes getSupportActionBar return the
        // toolbar here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbarTitle);
        title.setText(getString(R.string.gali));

        wallet = toolbar.findViewById(R.id.wallet);
        // The toolbar's wallet block is hidden on this screen.
        wallet.setVisibility(View.GONE);

        recycleViewGaliDwshawar = findViewById(R.id.recycleViewGaliDwshawar);
        historyGaliDeshawar = findViewById(R.id.historyGaliDeshawar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        txt_delhirate = findViewById(R.id.txt_delhirate);
        // Both history links route through onClick because the listener is this activity.
        historyGaliDeshawar.setOnClickListener(this);

        galiDeshawarWinningHistory = findViewById(R.id.galiDeshawarWinningHistory);
        galiDeshawarWinningHistory.setOnClickListener(this);

    }

    public void mutablelivedata() {
        // The provider is scoped to this activity, so the same DataViewModel instance is returned
        // again after a configuration change.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getdelhimarket().observe(this, new Observer<List<MarketListModel>>() {
            @Override
            public void onChanged(List<MarketListModel> marketListModels) {
                // A null or empty list is ignored, which leaves the previous list and adapter on
                // screen.
                if (marketListModels != null && marketListModels.size() > 0) {
                    marketList = marketListModels;
                    marketId = marketList.get(0).getMarketId();
                    if (marketList.size() > 0) {
                        // A fresh layout manager and adapter are created on every update instead
                        // of reusing the old ones.
                        llm = new LinearLayoutManager(getApplicationContext());
                        recycleViewGaliDwshawar.setLayoutManager(llm);
                        adapter = new MarketListAdapter(getApplicationContext(), marketList, onClickListener, memberStatus);
                        recycleViewGaliDwshawar.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });

        // The rate text is replaced with each value the view model emits.
        mainViewModel.getdelhirate().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                txt_delhirate.setText(s.toString());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the market list on pull-to-refresh and shows a blocking progress dialog while the
     * request is in flight. The response handler updates the same fields and views as the LiveData
     * observer does.
     */
    public void marketListModel() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getDelhiMarket();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // The status is compared without regard to case, so "Success" also matches. A
                    // success with an empty list changes nothing and shows no toast.
                    if (status.equalsIgnoreCase("success")) {
                        // Only a non-empty list replaces marketList, which the rows still shown
                        // index into.
                        List<MarketListModel> markets = response.body().getMarketList();
                        if (markets != null && markets.size() > 0) {
                            marketList = markets;
                            marketId = marketList.get(0).getMarketId();
                            llm = new LinearLayoutManager(getApplicationContext());
                            // The rate text is updated only when the market list is non-empty.
                            txt_delhirate.setText(response.body().getDelhiRate());
                            recycleViewGaliDwshawar.setLayoutManager(llm);
                            adapter = new MarketListAdapter(getApplicationContext(), marketList, onClickListener, memberStatus);
                            recycleViewGaliDwshawar.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Any Market", Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog is hidden after any HTTP response, non-2xx included. onFailure covers
                // network errors, so the dialog closes in every outcome.
                progressBar.hideDiaolg();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
            }
        });
    }

    private void swaipRefreshMethod() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the progress dialog from marketListModel
                // takes its place.
                swipeRefreshLayout.setRefreshing(false);
                marketListModel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.historyGaliDeshawar) {
            Intent intent = new Intent(getApplicationContext(), GaliDeshawarBidHistoryActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.galiDeshawarWinningHistory) {
            startActivity(new Intent(getApplicationContext(), GaliDeshawarWinningHistoryActivity.class));
        } else if (v.getId() == R.id.img_graph) {
            // The tag is unboxed to an int row index. For example, tapping the third row gives tag
            // 2, which reads marketList.get(2).
            position = (int)v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            String activeStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());
            // Only "active" in any letter case opens the chart; every other status is handled as
            // closed.
            if (activeStatus.equalsIgnoreCase("active")) {
                Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                intent.putExtra("MarketId", marketId);
                startActivity(intent);
            } else {
                // The row's root view is stored under a second tag key. If it is absent, the shake
                // is skipped but the vibration and toast still happen.
                View rowView = (View) v.getTag(R.integer.game_list_recycler_position);
                if (rowView != null) {
                    Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    rowView.startAnimation(animShake);
                }
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 ms, that is, half a second.
                vibrator.vibrate(500);
                Toast.makeText(getApplicationContext(), "Market is Closed", Toast.LENGTH_SHORT).show();
            }
        }else if (v.getId() == R.id.game_list_linear_layout) {
            position = (int)v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            marketName = String.valueOf(marketList.get(position).getMarketName());
            marketStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());
            if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("active")) {
                // The market's status, id and name are passed as extras under the keys the next
                // screen is launched with.
                intent = new Intent(getApplicationContext(), GameCategoriesActivity.class);
                intent.putExtra("marketStatus",marketStatus);
                intent.putExtra("marketId", marketId);
                intent.putExtra("marketName", marketName);
                startActivity(intent);
            } else if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Close")) {
                View rowView = (View) v.getTag(R.integer.game_list_recycler_position);
                Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                rowView.startAnimation(animShake);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                Toast.makeText(getApplicationContext(), "Market is Closed", Toast.LENGTH_SHORT).show();
            } else if (marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Betting")) {
                View rowView = (View) v.getTag(R.integer.game_list_recycler_position);
                Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                rowView.startAnimation(animShake);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
        }
    }
}
