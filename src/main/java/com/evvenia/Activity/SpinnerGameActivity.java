/*
 * Runs the roulette wheel screen: a ten-sector wheel labelled 0 to 9 is built on the device and
 * then spun to whatever index the server returns, while the Play Now button opens ReplaceActivity.
 * onCreate binds the toolbar and button in init and registers the profile and wallet observers. It
 * then looks up the wheel, turns touch off so the server-driven spin is the only thing that moves
 * it, fills the sectors, and finally requests the winning index. The wallet observer updates the
 * toolbar balance, and the profile observer stores non-empty profile lists through RoomViewModel.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/**
 * Implementing OnClickListener lets init register the activity itself on btnPlayNow.
 */
public class SpinnerGameActivity extends AppCompatActivity implements View.OnClickListener {


    private static final float HALF_SECTOR = 4.864865F;
    private static final Random RANDOM = new Random();
    private int degree = 0;
    private int degreeOld = 0;

    LuckyWheelView luckyWheelView;
    TextView starlinemarket, toolbarTitle;
    AppCompatButton btnPlayNow;
    ImageView imgSpinne;
    RelativeLayout layoutGame;
    //  retrofit
    DataViewModel mainViewModel;
    //progressbar
    ProgressBar progressBar;
    //roomdatebase
    private RoomViewModel roomViewModel;
    /**
     * Bound on every onCreate. The wallet observer writes through it.
     */
    public TextView wallet_balanceToolbar;

    /**
     * Sector list given to the wheel; setData appends to it, so after its one call in onCreate it
     * holds ten items, and an item's position here is the index the server's target refers to.
     */
    List<LuckyItem> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner_game);

        init();

        mutablelivedata();
        // The wheel must be looked up before setData, which calls setData and setRound on it. Both
        // must happen before spinToWinningNumber, whose callback spins this wheel to a target index.
        luckyWheelView = findViewById(R.id.luckyWheel);
        // With touch off, the wheel turns only through startLuckyWheelWithTargetIndex.
        luckyWheelView.setTouchEnabled(false);

        setData();

        spinToWinningNumber();

    }

    /**
     * Binds the toolbar views and the Play Now button and installs the toolbar as the action bar;
     * the wheel is not used here.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Roulette Game");

        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(SpinnerGameActivity.this);
        btnPlayNow = findViewById(R.id.btnPlayNow);
        // The click is handled in onClick, which matches on this button's id.
        btnPlayNow.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Adds the sectors in label order 0 through 9, so the item at index i shows label i; a server
     * target of 7, for example, stops the wheel on the sector labelled 7. The add order alone sets
     * each index, whatever the variable numbering. Two colors alternate, with all even labels
     * sharing one and all odd labels the other.
     */
    public void setData() {

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = "0";
        luckyItem1.color = "#24A529";
        data.add(luckyItem1);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "1";
        luckyItem5.color = "#F44336";
        data.add(luckyItem5);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "2";
        luckyItem2.color = "#24A529";
        data.add(luckyItem2);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "3";
        luckyItem6.color = "#F44336";
        data.add(luckyItem6);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "4";
        luckyItem3.color = "#24A529";
        data.add(luckyItem3);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "5";
        luckyItem7.color = "#F44336";
        data.add(luckyItem7);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "6";
        luckyItem4.color = "#24A529";
        data.add(luckyItem4);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = "7";
        luckyItem8.color = "#F44336";
        data.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.topText = "8";
        luckyItem9.color = "#24A529";
        data.add(luckyItem9);


        LuckyItem luckyItem = new LuckyItem();
        luckyItem.topText = "9";
        luckyItem.color = "#F44336";
        data.add(luckyItem);

        luckyWheelView.setData(data);
        luckyWheelView.setRound(5);
    }


    /**
     * Registers the profile and wallet observers against the DataViewModel scoped to this
     * activity; they fire only while the activity is started.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty lists are skipped; a non-empty list is stored whole as one
                // ProfileDetailListTable.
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
                    // Prefixes the currency sign to the raw string, for example "1200" shows as
                    // ₹1200.
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Play Now opens ReplaceActivity with typeId "8" and no other extras; it neither waits for
        // nor affects the wheel spin.
        if (v.getId() == R.id.btnPlayNow) {
            Intent intent = new Intent(SpinnerGameActivity.this, ReplaceActivity.class);
            intent.putExtra("typeId", "8");
            startActivity(intent);
        }
    }

    // Fetches the winning index from the server and spins the wheel to it
    private void spinToWinningNumber() {

        // The request starts as soon as the screen opens, and the spin begins whenever the
        // response arrives.
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.GetRoulettBet();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                // A non-2xx response or a status other than success leaves the wheel still and
                // shows no message.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The server sends the index as a string; Integer.parseInt throws
                        // NumberFormatException if it is not a plain integer. The value is used
                        // directly as a position in data, so "3" selects the fourth item, labelled
                        // 3.
                        int target = Integer.parseInt(response.body().getRoulettwinningbat());

                        luckyWheelView.startLuckyWheelWithTargetIndex(target);
                    }
                }

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Called for network errors or a response that cannot be read; the wheel stays
                // where it is.
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Makes the up arrow behave like back; returning true marks the navigation as handled.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
