/*
 * Runs a single pana betting screen where the user picks numbers from a searchable dialog, enters
 * one amount per number, and submits the bet to a server. Candidate numbers arrive through a
 * DataViewModel observer into gameNumberModels. The dialog's NumberListAdapter marks selections,
 * which are copied into list, shown through OpenGameListAdapter, and multiplied by the amount into
 * totalAmountGame. On submit, singlePanaValidation checks the admin limits, the betting status and
 * the static wallet balance in HomePageActivity. It then posts a JSON payload through Retrofit to
 * a regular or a starline endpoint, chosen by the status argument. The fragment needs the argument
 * constructor, because onCreateView reads every argument, and the dialog is built once and reused
 * after that, tracked by isfirst.
 */
package com.evvenia.BettingFramgnet;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.StarLineMarketActivity;
import com.evvenia.AdapterClasses.NumberListAdapter;
import com.evvenia.AdapterClasses.OpenGameListAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameNumberModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;
import com.evvenia.Utility.JsonDeserializer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own click listener, so one onClick method handles the fragment's views, the dialog's
 * OK button, and rows in both adapters. The adapters receive this listener and put a row position
 * in each view's tag.
 */
public class SinglePanaFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView date, SinglePanaNumbertextView;
    TextView submit;
    OpenGameListAdapter adapter;
    RecyclerView game_list_recycler, game_list_recycler_singlePana;
    LinearLayoutManager llm;
    EditText points;
    String singlePanaPoints;
    /**
     * Filled from the fragment arguments in onCreateView. status picks the flow: "market" leads to
     * openGame and "starLineMarket" leads to openGameStartLine.
     */
    String marketId, gameId, gameChoiceId, memberId, marketName, marketStatus, status;
    DataViewModel mainViewModel;
    /**
     * Empty until a radio choice is made or init sets "Open". For a "market" bet, validation
     * rejects an empty value.
     */
    String bettype = "";
    /**
     * gameNumberModels holds every number that can be picked, as delivered by LiveData. list holds
     * the numbers currently selected; the same instance is first handed to OpenGameListAdapter and
     * is later replaced by the adapter's selection.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<GameNumberModel> list = new ArrayList<>();
    /**
     * The per-number amount as text. It becomes "-" when the points field is empty or nothing is
     * selected, and that value is passed to the list adapter for display.
     */
    String amount = "0";

    CardView successSinglePanaBat;
    ProgressBar progressBar;
    MediaPlayer mediaPlayer;
    Button succesBtn, succesBtnSinglePana;
    /**
     * Reused across submissions. addProperty and add with an existing key replace the earlier
     * value, so each submit overwrites the same fields.
     */
    JsonObject jsonObject = new JsonObject();
    JsonArray jsonArray = new JsonArray();
    Dialog dialog;
    TextView totalAmountSinglePana, submitSingleDigite;
    String number = "";
    RadioGroup radioGroup;
    RadioButton open, close;
    View.OnClickListener onClickListener;
    Toolbar toolbar;
    public TextView wallet_balanceToolbar;
    TextView okSingleDigit, toolbarTitle;
    NumberListAdapter numberListAdapter;
    /**
     * The amount multiplied by the selection count, stored as text. It is recomputed by the points
     * watcher and by the select and delete clicks, and validation parses it against the wallet
     * balance.
     */
    String totalAmountGame;
    LinearLayout parentLayout;
    ImageView titleicon;
    String gameName = "Single Pana";
    RelativeLayout scrollview,ralativeLayoutGroupViewSinglepana;
    TextView txtSecction;
    private RoomViewModel roomViewModel;
    /**
     * The betting limits stay at zero until the admin details observer fills them. While
     * maximumbettingamount is 0, the maximum check rejects every positive amount.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0;
    private int minimumstarlineoneamount = 0;
    private int minimumstarlinetwoamount = 0;
    String lastsearchtext = "";
    int maximumbettingamount = 0;
    String bettingstatus = "";
    /**
     * True until showDialog has built the dialog. After that, clicks on the number field reshow
     * the same dialog instead of building a new one.
     */
    boolean isfirst = true;

    /**
     * Sent as star_line_bat_time in the starline payload.
     */
    String bettingTimeStarLine = "";


    public SinglePanaFragment() {
    }

    /**
     * Stores every value in the arguments Bundle instead of in fields. When the framework
     * recreates the fragment through the no-arg constructor, it restores the arguments, so the
     * values survive.
     */
    public SinglePanaFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus,String status,String bettingTimeStarLine) {
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("gameChoiceId", gameChoiceId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        args.putString("status", status);
        args.putString("bettingTimeStarLine", bettingTimeStarLine);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needs the arguments set by the second constructor. With the no-arg constructor alone,
        // args is null and the reads below fail.
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        status = args.getString("status");
        bettingTimeStarLine = args.getString("bettingTimeStarLine");

        view = inflater.inflate(R.layout.fragment_single_pana, container, false);
        // memberId falls back to an empty string when no customer id has been saved.
        SharedPreferences sh = getActivity().getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = sh.getString("CustomerId", "");

        // Must be assigned before init, because init passes onClickListener to
        // OpenGameListAdapter.
        onClickListener = this;
        init();
        // Starline bets have no open or close side, so the radio group and its section label are
        // hidden.
        if (status.equalsIgnoreCase("starLineMarket")) {
            ralativeLayoutGroupViewSinglepana.setVisibility(View.GONE);
            txtSecction.setVisibility(View.GONE);
        }
        // Runs after init, because the observers write into views that init looks up.
        mutablelivedata();
        Calendar calendar=Calendar.getInstance();
        // Formats today's date in the device locale's full style, for example a weekday, month,
        // day and year.
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);

        return view;

    }

    private void init() {
        toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        // The back arrow hands control to the activity's own back handling.
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });




        scrollview = view.findViewById(R.id.scrollview);
        txtSecction = view.findViewById(R.id.txtSecction);
        // Scoped to this fragment, so the same RoomViewModel is returned while the fragment lives.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        date = view.findViewById(R.id.todayDateSinglePana);
        SinglePanaNumbertextView = view.findViewById(R.id.SinglePanaNumbertextView);
        points = view.findViewById(R.id.edtSinglePanaPoints);
        submit = view.findViewById(R.id.submitSinglePana);
        succesBtnSinglePana = view.findViewById(R.id.succesBtnSinglePana);
        game_list_recycler = view.findViewById(R.id.game_list_recycler_singlePana);
        radioGroup = view.findViewById(R.id.radioGroupSinglePana);
        open = view.findViewById(R.id.radioBtnOpenSinglePana);
        close = view.findViewById(R.id.radioBtnCloseSinglePana);
        successSinglePanaBat = view.findViewById(R.id.successSinglePanaBat);
        totalAmountSinglePana = view.findViewById(R.id.totalAmountSinglePana);
        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);
        // Looks up the same view as succesBtnSinglePana. The click listener set after a successful
        // bet replaces the fragment listener registered at the end of init.
        succesBtn = view.findViewById(R.id.succesBtnSinglePana);
        parentLayout = view.findViewById(R.id.parentSinglePana);
        ralativeLayoutGroupViewSinglepana = view.findViewById(R.id.ralativeLayoutGroupViewSinglepana);
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(llm);
        // The adapter starts with the shared list instance. Later updates go through setData with
        // the new list and amount.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        // In a closed market only the Close side can be chosen. No default bettype is set in that
        // case, so the user must pick Close before a market bet passes validation.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);

        }


        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputes the total on every edit. For example, typing "10" with 3 numbers
                // selected gives totalAmountGame "30", displayed as "₹30/-".
                if (!s.toString().isEmpty()) {

                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    totalAmountSinglePana.setText("₹" + totalAmountGame + "/-");
                    if (!s.toString().equalsIgnoreCase("amount")) {
                        if (list.size() > 0) {

                            adapter.setData(list, s.toString());
                        }
                    }
                } else {
                    // Clearing the field resets the total display and sends "-" as the amount, so
                    // the rows show no amount.
                    totalAmountSinglePana.setText("₹0/-");
                    amount = "-";
                    adapter.setData(list, amount);
                }
            }
        });


        // Open is checked by default only when the market is not closed.
        if (marketStatus.equalsIgnoreCase("Close")) {

        } else {
            open.setChecked(true);
            bettype = "Open";
        }


        // Runs once here so the styles match the default checked state before the user touches the
        // group.
        applyRadioStyles();

        // Keeps bettype in step with the checked radio and restyles both buttons on each change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioBtnOpenSinglePana) {
                    bettype = "Open";
                } else if (checkedId == R.id.radioBtnCloseSinglePana) {
                    bettype = "Close";
                }
                applyRadioStyles();
            }
        });
        submit.setOnClickListener(this);
        SinglePanaNumbertextView.setOnClickListener(this);
        succesBtnSinglePana.setOnClickListener(this);

    }



    /**
     * Shows the checked button with the selected drawable and a purple text color, and the other
     * with the unselected drawable and grey text. Any exception is swallowed, so a styling problem
     * never stops the screen.
     */
    private void applyRadioStyles() {
        try {
            boolean openSelected = open.isChecked();
            open.setBackgroundResource(openSelected ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            open.setTextColor(openSelected ? Color.parseColor("#6E62E5") : Color.parseColor("#95A5A6"));
            close.setTextColor(close.isChecked() ? Color.parseColor("#6E62E5") : Color.parseColor("#95A5A6"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers four observers: profile, single pana numbers, admin limits and wallet balance. It
     * runs again after a successful bet. That call gets the same fragment-scoped DataViewModel but
     * adds a further set of observers.
     */
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Uses only the first profile in the list. It caches the full list in Room,
                // updates the shared wallet balance, and sets bettingstatus, which validation
                // requires to be "Active".
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {

                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);

                    roomViewModel.InsertProfileDetailList(profileDetailListTable);

                    // HomePageActivity.wallet_amt is static and shared, and singlePanaValidation
                    // parses it as an integer.
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();

                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();

                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                    // Publishes the new balance through the repository's LiveData, so every
                    // observer of it sees the update.
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);


                }
            }
        });


        // Replaces the list of candidate numbers. The dialog adapter picks up the new list when
        // the dialog is first built or when it is reshown, through setData in onClick.
        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {

                if (gameNumberModels != null) {

                    gameNumberModels = gameNumberModels1;
                }
            }
        });

        // Observed with the activity as owner, so this observer stays registered for the
        // activity's lifetime rather than the fragment view's.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {

                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {

                    try {


                        // Each limit is parsed from text in order. If one value is not numeric,
                        // the catch block skips the rest, and those limits keep their previous
                        // values. For example, a bad starline value leaves maximumbettingamount at
                        // 0.
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());

                        minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                        minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
                        minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());

                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());

                    } catch (Exception ex) {


                    }


                }

            }
        });

        // Shows the balance with a rupee prefix whenever the observed wallet value changes to a
        // non-null value.
        mainViewModel.getwalletbalance().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (s != null) {

                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }

    /**
     * Reads the cached profile rows from Room and sets the shared wallet balance from the first
     * profile of the first row.
     */
    public void roomdatabase() {
        roomViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {

                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {

                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                }

            }
        });
    }


    /**
     * Runs after onClick has disabled the submit button, and each rejection path enables it again.
     * The checks run in this order: a selection exists, the minimum is chosen by market type, then
     * the amount is present, betting is active, the amount is above zero, within the minimum and
     * maximum, and the total fits the wallet.
     */
    public void singlePanaValidation() {

        int minimumamount = 0;
        if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(true);
            }
            return;
        } else if (status.equalsIgnoreCase("market")) {

            minimumamount = minimumbettingamount;
        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market")) {


            minimumamount = minimumstarlineamount;

        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one")) {


            minimumamount = minimumstarlineoneamount;

        } else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two")) {


            minimumamount = minimumstarlinetwoamount;

        }


        // The balance is parsed before the amount checks, so the shared wallet_amt must hold an
        // integer string at this point.
        int walletbalance = Integer.parseInt(HomePageActivity.wallet_amt);
        singlePanaPoints = points.getText().toString().trim();
        if (singlePanaPoints.isEmpty()) {
            points.setError("Please enter amount");
            if (submit != null) {
                submit.setEnabled(true);
            }
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {

            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
            if (submit != null) {
                submit.setEnabled(true);
            }


        } else if (Integer.parseInt(singlePanaPoints) <= 0) {
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(true);
            }
        } else if (Integer.parseInt(singlePanaPoints) < minimumamount) {

            Toast.makeText(getContext(),"Minimum betting amount is "+String.valueOf(minimumamount), Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(true);
            }
        } else if (Integer.parseInt(singlePanaPoints) > maximumbettingamount) {

            Toast.makeText(getContext(), "maximum betting amount is "+String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(true);
            }
        } else if (Integer.parseInt(totalAmountGame) <= walletbalance) {
            if (status.equalsIgnoreCase("market")) {
                if (!bettype.isEmpty()) {
                    openGame();
                } else {
                    Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();
                    if (submit != null) {
                        submit.setEnabled(true);
                    }
                }
            } else if (status.equalsIgnoreCase("starLineMarket")) {
                openGameStartLine();
            }
        } else {

            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
            if (submit != null) {
                submit.setEnabled(true);
            }

        }


    }

    /**
     * Builds one entry per number selected in the dialog adapter, each carrying the same amount.
     * It then sends the regular market payload and handles the reply on the main thread.
     * numberListAdapter exists only once the dialog has been built, which validation's non-empty
     * selection implies.
     */
    public void openGame() {
        List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();

        try {

            // Every selected number gets the same per-number amount.
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);

            }

            // Each call rebuilds the array and overwrites the shared object's fields, so a
            // repeated submit sends only the current selection.
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            // Sends the fixed values "1" and "3" for the game and game choice ids, not the fields
            // taken from the arguments.
            jsonObject.addProperty("GameId", "1");
            jsonObject.addProperty("GamechoiceId", "3");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("BetType", bettype);
            // Serializes the payload to one string, which is sent to the setOpenGameDetails call.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);

            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                    // A non-2xx reply is passed to onFailure, so one path shows the toast, hides
                    // the progress dialog and enables submit again.
                    if (response.isSuccessful()) {

                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();

                            // Requests fresh profile data so the wallet balance reflects the
                            // amount just bet.
                            mutablelivedata();
                            successSinglePanaBat.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();

                            // The success button closes the whole activity and stops the success
                            // sound.
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successSinglePanaBat.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                }
                            });


                        } else if (status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            if (submit != null) {
                                submit.setEnabled(true);
                            }
                        } else {
                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                            if (submit != null) {
                                submit.setEnabled(true);
                            }
                        }

                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (submit != null) {
                        submit.setEnabled(true);
                    }
                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Mirrors openGame for starline markets. It leaves out BetType and MarketName, adds the
     * starline market type and the betting time, and calls setStarLineBid.
     */
    public void openGameStartLine() {
        try {

            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);

            }

            jsonObject.add("openGame", jsonArray);

            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("GamechoiceId", "3");
            jsonObject.addProperty("GameId", '3');
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setStarLineBid(gameMainJson);

            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                    if (response.isSuccessful()) {

                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        // Unlike the regular flow, a starline success shows no toast and relies
                        // only on the success card and the sound.
                        if (status.equalsIgnoreCase("success")) {
                            mutablelivedata();
                            successSinglePanaBat.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();

                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successSinglePanaBat.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                }
                            });


                        } else {

                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                            if (submit != null) {
                                submit.setEnabled(true);
                            }
                        }

                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                    if (submit != null) {
                        submit.setEnabled(true);
                    }
                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


    /**
     * Builds the number picker dialog once. Its adapter shares gameNumberModels, as the
     * candidates, and list, as the current selection, with this fragment, and reports row clicks
     * back to onClick.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        //initilize ui element
        final EditText editText = dialog.findViewById(R.id.editSearch);
        final TextView btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The OK view goes through the fragment's onClick, which dismisses the dialog, just as
        // btn_ok does above.
        okSingleDigit = dialog.findViewById(R.id.okSingleDigit);
        okSingleDigit.setOnClickListener(this);
        // Puts the last search text back in the search field.
        editText.setText(lastsearchtext);
        final RecyclerView listView = dialog.findViewById(R.id.searchList);

        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(numberListAdapter);
        //initilize filter listview

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                lastsearchtext = s.toString();
                // Filters the adapter on every keystroke and remembers the text in lastsearchtext.
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Marks the dialog as built, so later taps reuse it through dialog.show().
        isfirst = false;
    }

    @Override
    public void onClick(View v) {

        // Reshowing the dialog also resets the adapter data, because the numbers LiveData may have
        // replaced gameNumberModels since the last opening.
        if (v.getId() == R.id.SinglePanaNumbertextView) {
            if (isfirst) {
                showDialog();
            } else {
                dialog.show();

                numberListAdapter.setData(gameNumberModels, list);
            }
        } else if (v.getId() == R.id.okSingleDigit) {
            dialog.dismiss();
        } else if (v.getId() == R.id.submitSinglePana) {
            // Disabling the button first blocks double taps from sending duplicate bets.
            // Validation and the network callbacks enable it again wherever the bet does not go
            // through.
            if (v.isEnabled()) {
                v.setEnabled(false);
                singlePanaValidation();
            }
        } else if (v.getId() == R.id.succesBtnSingleDigite) {
            successSinglePanaBat.setVisibility(View.GONE);
            getActivity().finish();
        } else if (v.getId() == R.id.layout_Selection) {


            // The tag holds the row position. Selection is toggled in the dialog adapter, and list
            // is replaced by all the adapter's selected items.
            int pos = (int) v.getTag();
            numberListAdapter.setselected(pos);
            list = numberListAdapter.getallSelectedItem();


            amount = points.getText().toString();
            // For example, with an amount of "15" and 4 numbers selected, the total becomes "60".
            // An empty field or an empty selection shows "-" for the amount in the rows.
            if (amount.isEmpty()) {

                amount = "-";
            } else {


                if (list.size() > 0) {

                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    totalAmountSinglePana.setText("₹" + totalAmountGame + "/-");
                } else {
                    amount = "-";
                    totalAmountSinglePana.setText("₹0/-");
                }

            }

            adapter.setData(list, amount);
            updateSelectedNumbersText();
        } else if (v.getId() == R.id.deleteMultiList) {
            // Removes the tagged position from list and recomputes the total in the same way as a
            // selection change. Any exception, such as a position out of range, is ignored and the
            // view is left unchanged.
            try {
                int position = (int) v.getTag();
                list.remove(position);
                amount = points.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";

                } else {
                    if (list.size() > 0) {
                        totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                        totalAmountSinglePana.setText("₹" + totalAmountGame + "/-");
                    } else {
                        amount = "-";
                        totalAmountSinglePana.setText("₹0/-");
                    }

                }

                adapter.setData(list, amount);
                updateSelectedNumbersText();
            } catch (Exception ignored) {
            }
        }


    }

    /**
     * Shows the selected numbers joined by ", " and skips null numbers. For example, "123" and
     * "456" give "123, 456", and an empty or null list clears the text.
     */
    private void updateSelectedNumbersText() {
        try {
            if (SinglePanaNumbertextView == null) return;
            if (list == null || list.size() == 0) {
                SinglePanaNumbertextView.setText("");
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String num = list.get(i).getNumber();
                if (num == null) continue;
                if (sb.length() > 0) sb.append(", ");
                sb.append(num);
            }
            SinglePanaNumbertextView.setText(sb.toString());
        } catch (Exception ignored) {
        }
    }
}
