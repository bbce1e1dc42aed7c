/*
 * Shows the signed-in member's roulette transaction history. It fetches the history with a
 * Retrofit call keyed by the stored CustomerId. Alongside that, it observes DataViewModel for
 * profile details, which it saves through RoomViewModel, and for the wallet balance shown in the
 * toolbar. A placeholder text is shown when the server returns an empty history.
 */
package com.evvenia.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.RouletteTransactionHistoryAdapter;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.RouletteTransactionHistoryModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouletteTransactionHistoryActivity extends AppCompatActivity {
   RecyclerView recyclerView;
   TextView noListTextRulette;
    /**
     * Replaced by the list from each successful response, not merged with it.
     */
    List<RouletteTransactionHistoryModel> list = new ArrayList<>();
    LinearLayoutManager llm;
    RouletteTransactionHistoryAdapter adapter;
    String memberId;
    DataViewModel mainViewModel;
    private RoomViewModel roomViewModel;
    /**
     * Static and reassigned to the new toolbar view on every onCreate.
     */
    public static TextView wallet_balanceToolbar;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette_transaction_history);
        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails",MODE_PRIVATE);
        // memberId must be read before init, because init starts the request that sends it.
        memberId = sharedPreferences.getString("CustomerId", "");

        init();
        mutablelivedata();
    }

    private void init() {
        // Created here, before mutablelivedata registers the profile observer that writes through
        // it.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        noListTextRulette = findViewById(R.id.noListTextRulette);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbarTitle);
        title.setText(getString(R.string.wheel_his));

        recyclerView = findViewById(R.id.roulette_transection_history_recyclerView);
        // The request starts only after recyclerView is bound, because the response handler sets
        // its adapter.
        getHistoryRouletteGame();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    private void getHistoryRouletteGame() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getRouletteHistory(memberId);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    // The status is compared without regard to case; any other status shows a
                    // toast. A non-2xx response shows nothing.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        list = response.body().getRouletteTransactionHistoryModels();
                        // An empty history keeps any earlier adapter and just shows the
                        // placeholder text.
                        if (list.size() != 0) {
                            llm = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new RouletteTransactionHistoryAdapter(list, getApplicationContext());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            noListTextRulette.setVisibility(View.GONE);
                        }else {
                            noListTextRulette.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(RouletteTransactionHistoryActivity.this, "No Any Transaction", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Reached on network or conversion errors, not on HTTP error codes.
                Toast.makeText(RouletteTransactionHistoryActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty emissions are skipped. A non-empty list is wrapped in one
                // ProfileDetailListTable and inserted through the Room view model.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });

        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null balance leaves the previous text. Otherwise the value gets the rupee sign
                // in front, so "250" shows as "₹250".
                if (s!=null){
                    wallet_balanceToolbar.setText("₹" +s);
                }
            }
        });
    }

}
