/*
 * Lets a signed-in member place one roulette bet. onCreate reads the bet window times, a duration
 * in minutes and a game id from the launching intent, and the member id from shared preferences.
 * It then starts a countdown, subscribes to profile and wallet LiveData, and fetches the playable
 * numbers. Once the numbers arrive, tapping the number field opens a searchable dialog whose
 * choice fills that field. The bet button checks the entered points against the shared
 * HomePageActivity.wallet_amt before posting the bet. On success the form is hidden and a success
 * card appears, and its done button closes the screen.
 */
package com.evvenia.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameNumberModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;
import com.evvenia.Utility.GameNumberList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BettingRouletteActivity extends AppCompatActivity implements View.OnClickListener {

    TextView timerRoulette;
    TextView toolbarTitle;
    CardView successRouletteBat;
    Button done;
    public TextView wallet_balanceToolbar;
    String gameName = "Roulette Game";
    Context context;
    String bat_open_time;
    String bat_close_time;
    CountDownTimer countDownTimer;
    long duration = 0;
    String gameid;
    TextView roulletNumberTextView, rouletteBatBtn;
    EditText roulettePointEdt;
    private RoomViewModel roomViewModel;
    DataViewModel mainViewModel;
    LinearLayout parentRouletteLayout;
    ProgressBar progressBar;
    String status;
    String numberString;
    String pointString;
    String memberId;
    Dialog dialog;
    String number;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_roulette);
        Intent intent = getIntent();
        bat_open_time = intent.getStringExtra("batOpenTime");
        bat_close_time = intent.getStringExtra("batCloseTime");
        // Long.parseLong throws NumberFormatException when the extra is absent or not digits, so
        // the caller must pass duration as a string of whole minutes.
        duration = Long.parseLong(intent.getStringExtra("duration"));
        // The extra key is read as "gamdid", so the launching intent must use that exact key.
        gameid = intent.getStringExtra("gamdid");
        // When no customer id is stored this is an empty string, and it is sent unchanged with
        // each bet.
        memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        // init must run first: it creates roomViewModel, which the profile observer needs. It also
        // finds the toolbar and number views that mutablelivedata and setValueToSpinner later
        // write to or bind.
        init();
        mutablelivedata();
        getGameNumbers();
    }

    private void init() {

        progressBar = new ProgressBar(this);
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        timerRoulette = findViewById(R.id.timerRoulette);
        roulletNumberTextView = findViewById(R.id.roulletNumber);
        rouletteBatBtn = findViewById(R.id.rouletteBatBtn);
        roulettePointEdt = findViewById(R.id.roulettePointEdt);
        parentRouletteLayout = findViewById(R.id.parentRouletteLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        successRouletteBat = findViewById(R.id.successRouletteBat);
        done = findViewById(R.id.succesBtnRoulette);
        rouletteBatBtn.setOnClickListener(this);
        done.setOnClickListener(this);
        // Kept as the Dialog context for the number picker, since the picker is built inside an
        // anonymous listener where this is not the activity.
        context = BettingRouletteActivity.this;

        // The countdown runs for duration minutes and ticks every second, until onDestroy cancels
        // it. For example, a duration of 5 starts at 300000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(duration), 1000) {
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time as hours : minutes : seconds. For example,
                    // 3725000 ms gives 01 : 02 : 05: toMinutes is 62, which wraps to 02 with % 60,
                    // and the seconds are 3725 - 62*60 = 5.
                    String sDuration = String.format(Locale.ENGLISH, "%02d : %02d : %02d"
                            , TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                            , TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1)
                            , TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    );

                    timerRoulette.setText(sDuration);
                }

                public void onFinish() {
                    // When the countdown ends only the timer text is blanked; no other view on the
                    // screen changes.
                    timerRoulette.setText("");
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls, so the timer no longer writes to timerRoulette
        // once the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler and are told apart by id: the bet button starts
        // validation, and the success card's done button closes the screen.
        if (v.getId() == R.id.rouletteBatBtn) {
            rauletteValidation();
        } else if (v.getId() == R.id.succesBtnRoulette) {
            successRouletteBat.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * Profile details are cached in Room only when the list is non-empty, and their wallet balance
     * becomes the shared balance. The wallet balance is shown with a rupee sign and only when it is
     * not null.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                    // Only the first profile's balance is taken. setValue on the repository's
                    // LiveData must happen on the main thread, which is where observers are
                    // called.
                    HomePageActivity.wallet_amt = profileDetailsModals.get(0).getMember_wallet_balance();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
                }
            }
        });

        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null)
                    wallet_balanceToolbar.setText("₹" + s);
            }
        });
    }

    /**
     * Copies at most the first ten numbers from GameNumberList and stops at the first empty one,
     * so an empty fifth entry leaves four choices. The copied list is captured once and reused by
     * every dialog opened later.
     */
    private void setValueToSpinner() {

        List<String> tempList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            if (GameNumberList.getGameNumberList().get(i).getNumber().isEmpty()) {
                break;
            } else {
                tempList.add(GameNumberList.getGameNumberList().get(i).getNumber());
            }
        }
        roulletNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and adapter are built on each tap, so each search starts
                // unfiltered. The dialog and adapter fields always point at the latest ones.
                dialog = new Dialog(context);

                dialog.setContentView(R.layout.searcable_spinner_row);

                // These sizes are raw pixels, so the dialog's on-screen size depends on the
                // device's density.
                dialog.getWindow().setLayout(1000, 1300);
                dialog.show();

                EditText editText = dialog.findViewById(R.id.editSearch);
                ListView listView = dialog.findViewById(R.id.searchList);

                adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, tempList);

                listView.setAdapter(adapter);

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // ArrayAdapter filtering runs asynchronously and replaces the rows the
                        // adapter reports once it finishes.
                        adapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // getItem reads the currently filtered rows, so the position matches the
                        // number the user sees, even after typing a search.
                        number = adapter.getItem(position);

                        roulletNumberTextView.setText(number);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Fetches the number list asynchronously. Only a "success" status stores it and wires up the
     * picker, so until then tapping the number field does nothing. Unsuccessful HTTP responses are
     * ignored without a message.
     */
    public void getGameNumbers() {

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        final Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        GameNumberList.setGameNumberList(response.body().getNumberList());
                        setValueToSpinner();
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

    /**
     * Rereads both fields instead of relying on validation's copies, and shows the blocking
     * progress dialog. It then sends the member, number, points, both bet window times and the
     * game id in that order.
     */
    private void setBatRoulette() {

        numberString = roulletNumberTextView.getText().toString().trim();
        pointString = roulettePointEdt.getText().toString().trim();
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.setBatRoulette(memberId, numberString, pointString, bat_open_time, bat_close_time, gameid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                // The progress dialog is hidden before branching, so every status path clears it;
                // onFailure clears it too.
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        successRouletteBat.setVisibility(View.VISIBLE);
                        parentRouletteLayout.setVisibility(View.GONE);
                        // Calling mutablelivedata again fetches the view model and registers
                        // another pair of observers on this activity.
                        mutablelivedata();
                        Toast.makeText(BettingRouletteActivity.this, "Bet successfully ", Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("LowWalletBalence")) {
                        Toast.makeText(BettingRouletteActivity.this, "Insufficient Fund In Wallet", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BettingRouletteActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

                Toast.makeText(BettingRouletteActivity.this, "Network Connectino Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });

    }

    /**
     * Checks run in order and report only the first failure: empty amount, non-positive amount, no
     * number chosen, then amount above the wallet. For example, with a wallet of 500, an entry of
     * 600 stops at the last check, while 500 posts the bet. wallet_amt must hold a whole-number
     * string, because it is parsed before any field is checked.
     */
    public void rauletteValidation() {
        int currentamount = Integer.parseInt(HomePageActivity.wallet_amt);

        pointString = roulettePointEdt.getText().toString().trim();
        numberString = roulletNumberTextView.getText().toString().trim();

        if (pointString.isEmpty()) {
            // An empty amount is flagged on the field itself, while the other failures use toasts.
            roulettePointEdt.setError("Please enter amount");
        } else if (Integer.parseInt(pointString) <= 0) {
            Toast.makeText(this, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (numberString.isEmpty()) {
            Toast.makeText(this, "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else {
            if (Integer.parseInt(pointString) <= currentamount) {
                setBatRoulette();
            } else {
                Toast.makeText(BettingRouletteActivity.this, "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
