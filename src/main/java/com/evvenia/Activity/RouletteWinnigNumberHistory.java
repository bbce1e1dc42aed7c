/*
 * Shows the history of roulette winning numbers fetched from the server, and keeps the toolbar
 * wallet balance and the stored profile in step with the shared data view model. onCreate sets the
 * layout, then init binds the views, sets up the toolbar and starts the asynchronous fetch, and
 * mutablelivedata registers the observers. A successful response replaces the list field and then
 * either attaches a newly built adapter to the RecyclerView or shows the empty-list message.
 * Profile lists that arrive through LiveData are written to Room, and balance strings are written
 * to the toolbar.
 */
package com.evvenia.Activity;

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

import com.evvenia.AdapterClasses.WinningNumberAdapterRoulette;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.WinningNumberModelRoulette;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouletteWinnigNumberHistory extends AppCompatActivity {

    /**
     * toolbarTitle gets the wheel string in init; noListTextRuWin is hidden when a successful
     * response has entries and made visible when it has none.
     */
    TextView toolbarTitle,noListTextRuWin;

    DataViewModel mainViewModel;

    //roomdatebase
    private RoomViewModel roomViewModel;
    /**
     * Each onCreate points it at this screen's toolbar. The balance observer writes through this
     * field, not a local one.
     */
    public TextView wallet_balanceToolbar;

    RecyclerView recyclerView;
    LinearLayoutManager llm;
    WinningNumberAdapterRoulette adapter;
    /**
     * Starts empty and is replaced, not appended to, by the list in a successful response; the
     * adapter is built over whichever list instance is current at that moment.
     */
    List<WinningNumberModelRoulette> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette_winnig_number_history);
        // init must run first: it assigns the toolbar views and roomViewModel that the observers
        // in mutablelivedata use.
        init();
        mutablelivedata();
    }
    /**
     * Binds the views and launches the history request; the request's callback later uses
     * recyclerView and noListTextRuWin, both found here.
     */
    private void init() {
        roomViewModel = new ViewModelProvider(RouletteWinnigNumberHistory.this).get(RoomViewModel.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        noListTextRuWin = findViewById(R.id.noListTextRuWin);
        // The getSupportActionBar calls below configure the toolbar installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.wheel));

        recyclerView = findViewById(R.id.winningNumberRouletteRecyclerView);
        getWinnginNumberRoulette();
    }
    /**
     * Makes the toolbar's up arrow act like the back button; returning true reports the navigation
     * as handled.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Retrofit delivers these callbacks on the main thread, so they can update the views directly.
     */
    private void getWinnginNumberRoulette() {

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getWinningNumberRoulette();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                // A non-2xx response falls through with no message and leaves the screen as it
                // was.
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        list = response.body().getRouletteWinningNumber();
                        // The layout manager and adapter are created here, on each successful
                        // non-empty response, so nothing is attached to the RecyclerView until
                        // data exists.
                        if(list.size() != 0){

                            llm  = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new WinningNumberAdapterRoulette(list,getApplicationContext());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            noListTextRuWin.setVisibility(View.GONE);
                        } else {
                            noListTextRuWin.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Reached when the server answers but its status field is anything other
                        // than success, compared case-insensitively.
                        Toast.makeText(RouletteWinnigNumberHistory.this, "No Any Transaction", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(RouletteWinnigNumberHistory.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Both observers use this activity as lifecycle owner, so they deliver only while it is
     * started and are removed when it is destroyed.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty profile lists are ignored; a non-empty one is wrapped whole in one
                // ProfileDetailListTable and handed to RoomViewModel.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // The balance string is shown as received after the currency sign, so "250"
                    // becomes ₹250.
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }

}
