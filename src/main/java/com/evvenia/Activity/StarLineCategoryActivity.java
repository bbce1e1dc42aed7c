/*
 * Lets the user pick one of four star line game types, each of which launches ReplaceActivity with
 * fixed ids plus the market id and betting time taken from the caller's Intent. onCreate reads the
 * betting extras, then init binds the toolbar and the four images and wires their clicks,
 * mutablelivedata registers the observers, and getGameNumbers fetches the number list into
 * GameNumberList. The toolbar title starts as fixed text and is replaced from the admin details
 * according to the MarketType extra. loadImage fetches the game icons from the server and loads
 * them into the four images.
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

import com.bumptech.glide.Glide;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameListModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;
import com.evvenia.Utility.GameNumberList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each image stands for one game type; onClick decides from the clicked image's id which
     * typeId and gameId are sent on.
     */
    ImageView imgSingleDigit,imgSinglePanna,imgDoublePanna,imgTriplePanna;
    //  retrofit
    DataViewModel mainViewModel;
    //progressbar
    ProgressBar progressBar;
    /**
     * Filled by loadImage from the game details response and read by position, not by id.
     */
    List<GameListModel> list;
    //roomdatebase
    private RoomViewModel roomViewModel;
    /**
     * Being static, this holds the view from whichever instance ran init most recently, and the
     * wallet observer of every live instance writes to that view.
     */
    public static TextView wallet_balanceToolbar;

    Toolbar toolbar;
    TextView starlinemarket,toolbarTitle;
    /**
     * MarketId and str_markettype come from the MarketId and MarketType extras in init; every
     * click forwards MarketId, while str_markettype only selects the toolbar title.
     */
    String MarketId;
    /**
     * bettingTimeStarLine is forwarded on every click; bettingStatusStartLine is read from the
     * statusStarLine extra.
     */
    String bettingTimeStarLine,bettingStatusStartLine;
    /**
     * status holds starLineMarket and is sent as the status extra by each of the four clicks.
     */
    String str_markettype,status="starLineMarket";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_category);


        // The extras are read before init, so they are set by the time any click can forward them.
        Intent intent = getIntent();
        bettingTimeStarLine = intent.getStringExtra("bettingTimeStarLine");
        bettingStatusStartLine = intent.getStringExtra("statusStarLine");

        init();
        mutablelivedata();
        getGameNumbers();
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // Starting title; the admin details observer replaces it once data arrives, if MarketType
        // matches one of three known values.
        toolbarTitle.setText("Star Line Game");
        MarketId = getIntent().getStringExtra("MarketId");
        str_markettype = getIntent().getStringExtra("MarketType");

        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //progressBar
        progressBar = new ProgressBar(this);
        imgSingleDigit = findViewById(R.id.imgstarLineSingelDigite);
        imgSinglePanna = findViewById(R.id.imgstarLineSinglePana);
        imgDoublePanna =findViewById(R.id.imgstarLineDoublePana);
        imgTriplePanna = findViewById(R.id.imgstarLineTriplePana);

        // find registers this activity as the click listener on all four images, so it must run
        // after they are looked up above.
        find();
    }

    public void find() {
        imgSingleDigit.setOnClickListener(this);
        imgSinglePanna.setOnClickListener(this);
        imgDoublePanna.setOnClickListener(this);
        imgTriplePanna.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgstarLineSingelDigite) {
            Intent intent = new Intent(StarLineCategoryActivity.this, ReplaceActivity.class);
            intent.putExtra("typeId", "3");
            intent.putExtra("status", status);
            intent.putExtra("bettingTimeStarLine",bettingTimeStarLine);
            intent.putExtra("marketId",MarketId);
            intent.putExtra("gameId", "1");
            intent.putExtra("gameChoiceId", "1");
            intent.putExtra("marketName", "Null");
            intent.putExtra("marketStatus", "Null");
            startActivity(intent);
        }else if (v.getId() == R.id.imgstarLineSinglePana) {
            Intent intent = new Intent(StarLineCategoryActivity.this, ReplaceActivity.class);
            intent.putExtra("typeId", "5");
            intent.putExtra("status", status);
            intent.putExtra("bettingTimeStarLine",bettingTimeStarLine);
            intent.putExtra("marketId",MarketId);
            intent.putExtra("gameId", "3");
            intent.putExtra("gameChoiceId", "3");
            intent.putExtra("marketName", "Null");
            intent.putExtra("marketStatus", "Null");
            startActivity(intent);
        }else if (v.getId() == R.id.imgstarLineDoublePana) {
            Intent intent = new Intent(StarLineCategoryActivity.this, ReplaceActivity.class);
            intent.putExtra("typeId", "6");
            intent.putExtra("status", status);
            intent.putExtra("bettingTimeStarLine",bettingTimeStarLine);
            intent.putExtra("marketId",MarketId);
            intent.putExtra("gameId", "4");
            intent.putExtra("gameChoiceId", "4");
            intent.putExtra("marketName", "Null");
            intent.putExtra("marketStatus", "Null");
            startActivity(intent);
        }else if (v.getId() == R.id.imgstarLineTriplePana) {
            Intent intent = new Intent(StarLineCategoryActivity.this, ReplaceActivity.class);
            intent.putExtra("typeId", "7");
            intent.putExtra("status", status);
            intent.putExtra("bettingTimeStarLine",bettingTimeStarLine);
            intent.putExtra("marketId",MarketId);
            intent.putExtra("gameId", "5");
            intent.putExtra("gameChoiceId", "5");
            intent.putExtra("marketName", "Null");
            intent.putExtra("marketStatus", "Null");
            startActivity(intent);
        }
    }
    /**
     * Shows the progress dialog, requests the game details, and loads four icons from the fixed
     * list positions 0, 2, 3 and 4, so position 1 is not displayed. Each position is one less than
     * the gameId that its image sends on click. Icon paths are appended to AppConfig.BASE_URL
     * before loading.
     */
    public void loadImage() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameDetails();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    // Hidden here on a 2xx response, before the status is checked; onFailure hides
                    // it for network errors.
                    progressBar.hideDiaolg();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        list = response.body().getGameList();
                        // Glide is given the application context, so these loads are tied to the
                        // application rather than to this activity.
                        Glide.with(getApplicationContext()).load(AppConfig.BASE_URL + list.get(0).getGameIcon()).into(imgSingleDigit);
                        Glide.with(getApplicationContext()).load(AppConfig.BASE_URL + list.get(2).getGameIcon()).into(imgSinglePanna);
                        Glide.with(getApplicationContext()).load(AppConfig.BASE_URL + list.get(3).getGameIcon()).into(imgDoublePanna);
                        Glide.with(getApplicationContext()).load(AppConfig.BASE_URL + list.get(4).getGameIcon()).into(imgTriplePanna);
                    } else {
                        Toast.makeText(getApplicationContext(), "Game Not Avialable", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Netwrok Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    /**
     * Stores the server's number list in GameNumberList through its static setter rather than
     * passing it in an Intent; a status other than success or a failed call only shows a toast and
     * stores nothing.
     */
    public void getGameNumbers(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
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

    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * The three observers share the DataViewModel scoped to this activity and deliver only while
     * it is started; the first two behave as on the other game screens.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Empty or null profile lists are skipped; a non-empty list goes whole into one
                // ProfileDetailListTable for Room.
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
                    // Writes through the static field, so the text lands on the most recently
                    // bound toolbar, for example ₹500 for "500".
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
        // Only the first admin details entry is read. starline_market uses getGamename,
        // starline_market_one uses getGamename2 and starline_market_two uses getGamename3, each
        // with " Games" appended and compared case-insensitively; any other MarketType keeps the
        // title set in init.
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {
                    if (str_markettype.equalsIgnoreCase("starline_market")) {
                        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                        toolbarTitle.setText(adminDetaisModels1.get(0).getGamename() + " Games");
                    } else if (str_markettype.equalsIgnoreCase("starline_market_one")) {
                        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                        toolbarTitle.setText(adminDetaisModels1.get(0).getGamename2() + " Games");
                    } else if (str_markettype.equalsIgnoreCase("starline_market_two")) {
                        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
                        toolbarTitle.setText(adminDetaisModels1.get(0).getGamename3() + " Games");
                    }
                }
            }
        });
    }
}
