/*
 * Shows the games of one market, given in the intent as marketId, marketName and marketStatus, as
 * tabs in a ViewPager, with the wallet balance in the toolbar. onCreate starts the tab request,
 * then init() binds the views and refills the shared 00 to 99 countingList, mutablelivedata()
 * observes profile details and wallet balance, and getGameNumbers() fetches the number list into
 * GameNumberList. Whether the tab request reports success, another status or a network failure,
 * the ViewPager gets the single "GAME" tab from getStandardGames(). Only a non-2xx HTTP response
 * leaves it without an adapter. MyAdapter receives that tab list with the market data to build the
 * pages.
 */
package com.evvenia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evvenia.AdapterClasses.MyAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.TabGameList;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;
import com.evvenia.Utility.GameNumberList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameCategoriesActivity extends AppCompatActivity implements View.OnClickListener, Serializable {
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    ImageView imgSingleDigit;
    /**
     * getStringExtra returns null for a missing extra, so these "" defaults are replaced by null
     * when the intent lacks a key.
     */
    String marketId = "", marketName = "",marketStatus="";
    List<TabGameList> list = new ArrayList<>();
    ProgressBar progressBar;
    RelativeLayout wallet;
    DataViewModel mainViewModel;
    public TextView toolbarTitle,wallet_balanceToolbar;
    /**
     * Static, so it outlives any one activity instance; init() clears and refills it with the 100
     * strings "00" to "99".
     */
    public static List<String> countingList = new ArrayList<>();
    /**
     * Created in init() and used by the profile observer in mutablelivedata().
     */
    private RoomViewModel roomViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_categories);
        Intent i = getIntent();
        progressBar = new ProgressBar(this);
        marketName = i.getStringExtra("marketName");
        marketId = i.getStringExtra("marketId");
        marketStatus = i.getStringExtra("marketStatus");
        
        // Debug: Print intent data
        System.out.println("🔍 GameCategoriesActivity: Market Data - ID: " + marketId + ", Name: " + marketName + ", Status: " + marketStatus);

        // getListTab() starts its call before init(), but Retrofit delivers callbacks on the main
        // thread after onCreate returns. viewPager and tabLayout are therefore set by the time the
        // callbacks use them. mutablelivedata() must follow init() because its observers use
        // wallet_balanceToolbar and roomViewModel.
        getListTab();
        init();
        mutablelivedata();
        // Independent of the tab request; its result only goes to GameNumberList and toasts.
        getGameNumbers();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle= toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(marketName);
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbarTitle.setText(marketName);
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);
        // Tapping the wallet area in the toolbar opens the wallet screen.
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategoriesActivity.this, WalletPageActivity.class));
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.viewPager);
        // Safe to dereference because setSupportActionBar(toolbar) ran above.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clearing first keeps a second launch from doubling the static list to 200 entries.
        countingList.clear();
        for (int i = 0; i < 100; i++) {
            // Single digits get a leading zero, so 7 becomes "07" while 42 stays "42".
            if (i < 10) {
                countingList.add("0" + String.valueOf(i));
            } else {
                countingList.add(String.valueOf(i));
            }
        }
    }


    public void getListTab() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Only the status of this response is read; its tab data is never used, because every
        // branch below builds the same standard tab.
        Call<DataResponse> call = apiConfig.getTabGameList(marketId, marketName);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The dialog is hidden before any branch runs, so it closes whatever the outcome.
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    System.out.println("🔍 GameCategoriesActivity: API Response Status - " + status);

                    if (status.equalsIgnoreCase("success")) {
                        // All markets use the single "GAME" tab
                        list = getStandardGames();
                        System.out.println("🔍 GameCategoriesActivity: Forcing standard single 'GAME' tab for all markets");
                        
                        if (list != null && list.size() > 0) {
                            System.out.println("🔍 GameCategoriesActivity: Creating adapter with " + list.size() + " tabs");
                            // With the standard list the page count passed here is 1.
                            MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                            viewPager.setAdapter(adapter);
                            // setupWithViewPager takes the tab titles from the adapter and keeps
                            // tab selection and page swipes in sync.
                            tabLayout.setupWithViewPager(viewPager);
                            System.out.println("🔍 GameCategoriesActivity: Adapter set successfully");
                        } else {
                            System.out.println("❌ GameCategoriesActivity: Tab list is null or empty - Using standard games");
                            // For empty response, also use standard games
                            list = getStandardGames();
                            if (list != null && list.size() > 0) {
                                System.out.println("🔍 GameCategoriesActivity: Using standard games for empty response - " + list.size() + " tabs");
                                MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                                viewPager.setAdapter(adapter);
                                tabLayout.setupWithViewPager(viewPager);
                                System.out.println("🔍 GameCategoriesActivity: Standard games adapter set successfully");
                            } else {
                                System.out.println("❌ GameCategoriesActivity: Failed to create standard games for empty response");
                                Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        System.out.println("❌ GameCategoriesActivity: API returned failure status - Using standard games for all markets");
                        // Use standard games for all markets when API fails
                        list = getStandardGames();
                        if (list != null && list.size() > 0) {
                            System.out.println("🔍 GameCategoriesActivity: Using standard games - " + list.size() + " tabs");
                            MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                            viewPager.setAdapter(adapter);
                            tabLayout.setupWithViewPager(viewPager);
                            System.out.println("🔍 GameCategoriesActivity: Standard games adapter set successfully");
                        } else {
                            System.out.println("❌ GameCategoriesActivity: Failed to create standard games");
                            Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A non-2xx response only shows its HTTP code; the ViewPager is left without
                    // an adapter and no tabs appear.
                    System.out.println("❌ GameCategoriesActivity: API response not successful - " + response.code());
                    Toast.makeText(GameCategoriesActivity.this, "Server error: " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                System.out.println("❌ GameCategoriesActivity: Network failure - Using standard games");
                // Even on network failure, use standard games
                list = getStandardGames();
                if (list != null && list.size() > 0) {
                    System.out.println("🔍 GameCategoriesActivity: Using standard games for network failure - " + list.size() + " tabs");
                    MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    System.out.println("🔍 GameCategoriesActivity: Standard games adapter set successfully for network failure");
                } else {
                    System.out.println("❌ GameCategoriesActivity: Failed to create standard games for network failure");
                    Toast.makeText(GameCategoriesActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs without the progress dialog; on success the server's number list goes to
     * GameNumberList.setGameNumberList, another status shows a toast and a non-2xx response is
     * ignored.
     */
    public void getGameNumbers() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        GameNumberList.setGameNumberList(response.body().getNumberList());
                    } else {
                        Toast.makeText(getApplicationContext(), "List Can Not Fetch", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Conneciton Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setArguments(Bundle args) {
    }

    /**
     * Creates the single "GAME" tab used for every market
     */
    private List<TabGameList> getStandardGames() {
        // Builds a fresh list on every call, so each adapter gets its own one-element list with
        // the tab named "GAME".
        List<TabGameList> standardGames = new ArrayList<>();
        
        TabGameList gameTab = new TabGameList();
        gameTab.setMarket_game_id("1");
        gameTab.setTab_game_name("GAME");
        standardGames.add(gameTab);
        
        System.out.println("🔍 GameCategoriesActivity: Created standard fallback with single 'GAME' tab");
        return standardGames;
    }

    public void mutablelivedata() {
        // The provider is scoped to this activity, so the same DataViewModel is returned across
        // configuration changes.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Observing with this activity as lifecycle owner means callbacks arrive only while it is
        // started and stop when it is destroyed.
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only a non-null, non-empty list is wrapped in a ProfileDetailListTable and
                // handed to the Room view model for storage.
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
                    // The balance string gets the rupee sign U+20B9 in front, so "250" shows as
                    // "₹250"; a null value leaves the text unchanged.
                    wallet_balanceToolbar.setText("\u20B9" + s);
                }
            }
        });
    }
}
