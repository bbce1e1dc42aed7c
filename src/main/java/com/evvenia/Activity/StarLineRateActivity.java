/*
 * Shows the game rate list for a starline market chosen by the "MarketType" intent extra, loaded
 * once by a Retrofit call at creation and shown in a RecyclerView. onCreate runs init, then
 * mutablelivedata, then roomdatabase; init must come first because it creates roomViewModel and
 * the toolbar views that the later observers use. The toolbar title starts as a fixed string and
 * is replaced by a game name from the admin details LiveData when the market type matches one of
 * three values. Profile details from DataViewModel are written to Room, and the Room observer
 * reads the wallet balance back into HomePageActivity.wallet_amt and the toolbar.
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

import com.evvenia.AdapterClasses.StarLineRateAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.StarLineRateModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineRateActivity extends AppCompatActivity {
    /**
     * Static, and reassigned in every init, so it always points at the toolbar view of the most
     * recently created instance.
     */
    public static TextView wallet_balanceToolbar;
    Toolbar toolbar;
    TextView toolbarTitle;
    String status,str_markettype;
    LinearLayoutManager llm;
    RecyclerView recyclerView;
    StarLineRateAdapter adapter;
    /**
     * Replaced outright by the list from a successful response rather than filled in place.
     */
    List<StarLineRateModel> list=new ArrayList<>();
    ProgressBar progressBar;
    private RoomViewModel roomViewModel;
    DataViewModel mainViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_rate);
        // The order matters: the observers registered next call roomViewModel, toolbar and
        // wallet_balanceToolbar, which are only assigned in init.
        init();
        mutablelivedata();
        roomdatabase();
    }

    private void init(){

        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Null when the extra is absent; every comparison below calls equalsIgnoreCase on the
        // literal, so a null type simply matches nothing.
        str_markettype = getIntent().getStringExtra("MarketType");
        // Both "starline_market" and a missing type fall through to the last branch, which gives
        // the same title as "starline_market_two".
        if ("starline_market_one".equalsIgnoreCase(str_markettype)){
            ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("Kolkata Fatafat Game Rate");
        }
        else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
            ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("Starline Game Rate");
        }
        else{
            ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("Starline Game Rate");
        }
        recyclerView=findViewById(R.id.starRateRecycler);
        progressBar=new ProgressBar(this);
        // Must follow the read of str_markettype, because that value is sent as the request
        // parameter.
        getRateListStarLine();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getRateListStarLine() {
        // Shown here and hidden in both onResponse and onFailure, so it closes whatever the
        // outcome.
        progressBar.showDialog();
        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call =apiConfig.getStarLineRate(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Hidden before any check, so it also closes on an HTTP error status.
                progressBar.hideDiaolg();
                if (response.isSuccessful()){
                    // The body is only read after isSuccessful; any status other than "success",
                    // in any letter case, leads to the toast below.
                    status=response.body().getStatus();
                    if (status.equalsIgnoreCase("success")){
                        list=response.body().getStarLineRateModels();
                        // A new layout manager and adapter are built on each successful response,
                        // using the application context rather than the activity.
                        llm=new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new StarLineRateAdapter(getApplicationContext(),list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else {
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
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);


        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty lists are ignored, so no empty row is ever inserted into Room.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        //getAdminDetails
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1!=null&& adminDetaisModels1.size()>0){
                    // Only the first admin record is used; for example "starline_market_one" takes
                    // getGamename2 and the title becomes that name plus " Game Rate". Any other
                    // type keeps the title set in init.
                    if ("starline_market".equalsIgnoreCase(str_markettype)){
                        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(adminDetaisModels1.get(0).getGamename()+" Game Rate");
                    } else if ("starline_market_one".equalsIgnoreCase(str_markettype)){
                        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(adminDetaisModels1.get(0).getGamename2()+" Game Rate");
                    } else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
                        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(adminDetaisModels1.get(0).getGamename3()+" Game Rate");
                    }
                }
            }
        });

    }
    public void roomdatabase(){

        roomViewModel.getprofiledetailslist().observe(this, new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    // Takes the balance from the first profile of the first stored row, keeps it
                    // in the static HomePageActivity.wallet_amt, and shows it as stored, with no
                    // currency sign added.
                    HomePageActivity.wallet_amt=profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                }
            }
        });

    }
}
