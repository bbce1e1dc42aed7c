/*
 * Lets the user pick several numbers from a searchable dialog, enter one points amount that
 * applies to each number, and submit the bet to one of two server endpoints. The constructor packs
 * the market details into the argument Bundle. onCreateView reads them back, init wires the
 * widgets, and mutablelivedata observes view-model data for the wallet balance, betting status,
 * number catalogue and min/max limits. Number taps from the dialog and delete taps come back
 * through onClick. Those taps update the shared selection list, amount and totalAmountGame. The
 * submit button runs doublePanaValidation, which checks these against the limits and then calls
 * openGame or openGameStartLine.
 */
package com.evvenia.BettingFramgnet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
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

public class DoublePanaFragment extends Fragment implements View.OnClickListener {

    View view;
    RecyclerView listView;
    ProgressBar progressBar;
    AppCompatButton submit;
    EditText points;
    DataViewModel mainViewModel;
    TextView submitDoublePana;
    TextView date;
    TextView numberTextView;
    RadioButton open;
    RadioButton close;
    OpenGameListAdapter adapter;
    RecyclerView game_list_recycler;
    LinearLayoutManager llm;
    LinearLayout parentLayout;
    /**
     * Stays empty until a radio choice sets it to "Open" or "Close"; a "market" submit is refused
     * while it is empty.
     */
    String bettype = "";
    private RoomViewModel roomViewModel;
    RadioGroup radioGroup;
    View.OnClickListener onClickListener;
    String doublePanaPoints;
    String number = "";
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;
    String memberId;
    String totalAmountGame;
    String gameName = "Double Pana";
    NumberListAdapter numberListAdapter;
    /**
     * Full catalogue of selectable numbers shown in the dialog; the observer replaces it wholesale
     * with each new list.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<Integer> numberarrray = new ArrayList<>();
    JsonArray jsonArray = new JsonArray();
    /**
     * Raw text of the points field, or "-" when the field is empty or nothing is selected; the
     * same value goes out as every entry's amount and is handed to OpenGameListAdapter.setData.
     */
    String amount = "0";
    JsonObject jsonObject = new JsonObject();
    /**
     * Currently selected numbers, shared by both adapters; a tap on a dialog row reassigns it from
     * numberListAdapter.getallSelectedItem, and a delete tap removes from it directly.
     */
    List<GameNumberModel> list = new ArrayList<>();
    /**
     * Limits stay 0 until admin details arrive. While minimum is 0 any positive amount passes the
     * minimum check; while maximumbettingamount is 0 every positive amount fails the maximum
     * check.
     */
    private int minimumbettingamount = 0;
    String lastsearchtext = "";
    int maximumbettingamount = 0;
    int minimumstarlineamount = 0;
    int minimumstarlineoneamount = 0;
    int minimumstarlinetwoamount = 0;
    Dialog dialog;
    /**
     * Filled from the first profile record; doublePanaValidation only lets a bet through when it
     * equals "Active", ignoring case.
     */
    String bettingstatus = "";
    /**
     * True until showDialog has built the dialog once; after that onClick reshows the same Dialog
     * instead of building a new one.
     */
    boolean isfirst = true;

    ImageView titleicon;
    public TextView toolbarTitle;
    public TextView wallet_balanceToolbar;
    RelativeLayout ralativeLayoutGroupView;
    String status;
    TextView txtSecction;
    TextView okSingleDigit;
    RelativeLayout scrollview;
    CardView success;
    Button succesBtn;
    TextView openGameTotalAmount;
    MediaPlayer mediaPlayer;
    String bettingTimeStarLine;


    /**
     * No-argument constructor the framework uses when it recreates the fragment; the argument
     * Bundle set by the other constructor is kept across that recreation.
     */
    public DoublePanaFragment() {
    }

    /**
     * The market type comes in through status: "market" sends to setOpenGameDetails, and
     * "starLineMarket" sends to setStarLineBid along with bettingTimeStarLine.
     */
    public DoublePanaFragment(String marketId, String gameId, String gameChoiceId, String marketName,
                              String marketStatus, String status, String bettingTimeStarLine) {
        // Values go into the argument Bundle rather than fields so they survive recreation;
        // onCreateView reads them back under exactly these keys.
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
        // Keys must match the ones written in the constructor, or the fields come back null.
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        status = args.getString("status");
        bettingTimeStarLine = args.getString("bettingTimeStarLine");
        view = inflater.inflate(R.layout.fragment_double_pana, container, false);
        // Customer id saved in the "CustomerDetails" preferences, or "" when absent; it is sent as
        // MemberId in both request bodies.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        // Must be set before init, which hands this listener to OpenGameListAdapter; showDialog
        // later hands it to NumberListAdapter, so row and delete taps from both adapters reach
        // onClick.
        onClickListener = this;
        init();
        // Star-line bets have no open/close choice, so the radio group and its label are hidden;
        // validation does not check bettype on this path.
        if (status.equalsIgnoreCase("starLineMarket")) {
            ralativeLayoutGroupView.setVisibility(View.GONE);
            txtSecction.setVisibility(View.GONE);
        }
        // Runs after init because the observers write into wallet_balanceToolbar and
        // roomViewModel, both bound there.
        mutablelivedata();
        Calendar c = Calendar.getInstance();
        // FULL style gives the locale's longest form, with weekday, month name, day and year.
        String formattedDate = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());

        date.setText(formattedDate);

        return view;
    }


    private void init() {

        // Initialize toolbar first
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Balance and title views live inside the toolbar, so they are looked up from it rather
        // than from the root view.
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });

        scrollview = view.findViewById(R.id.scrollview);
        // Scoped to this fragment; the profile observer uses it to store each fresh profile list.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        txtSecction = view.findViewById(R.id.txtSecction);
        date = view.findViewById(R.id.todayDateDoublePana);
        numberTextView = view.findViewById(R.id.DoublePanaNumbertextView);
        points = view.findViewById(R.id.edtDoublePanaPoints);
        submitDoublePana = view.findViewById(R.id.submitDoublePana);
        radioGroup = view.findViewById(R.id.radioGroupDoublePana);
        open = view.findViewById(R.id.radioBtnOpenDoublePana);
        close = view.findViewById(R.id.radioBtnCloseDoublePana);
        success = view.findViewById(R.id.successDoublePanaBat);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        success.setVisibility(View.GONE);
        succesBtn = view.findViewById(R.id.succesBtnDoublePana);
        parentLayout = view.findViewById(R.id.parentDoublePana);
        ralativeLayoutGroupView = view.findViewById(R.id.ralativeLayoutGroupView);
        game_list_recycler = view.findViewById(R.id.game_list_recycler_double_pana);
        // Auto-measure together with nested scrolling turned off lets the list size itself to all
        // its rows inside the surrounding scroll container.
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(llm);
        // The adapter shares the selection list and this fragment's click listener; onClick treats
        // the deleteMultiList id, with a position tag, as a request to remove that entry.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        // For a market whose status is "Close", ignoring case, Open is disabled and nothing is
        // pre-checked. bettype then stays "" until the user picks Close; otherwise Open starts
        // checked and bettype is "Open".
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }
        if (!(marketStatus.equalsIgnoreCase("Close"))) {
            open.setChecked(true);
            bettype = "Open";
        }
        
        // Apply modern styling to radio buttons
        applyRadioStyles();

        // Maps the checked radio id to bettype; any other id leaves bettype unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioBtnOpenDoublePana) {
                    bettype = "Open";
                } else if (checkedId == R.id.radioBtnCloseDoublePana) {
                    bettype = "Close";
                }
                // Apply modern styling when selection changes
                applyRadioStyles();
            }
        });
        
        // Open button click listener
        open.setOnClickListener(v -> {
            if (!open.isChecked()) {
                open.setChecked(true);
            }
            // Checking through the group, not only the button, makes the group's change listener
            // run and update bettype.
            radioGroup.check(R.id.radioBtnOpenDoublePana);
            applyRadioStyles();
        });
        
        // Close button click listener
        close.setOnClickListener(v -> {
            if (!close.isChecked()) {
                close.setChecked(true);
            }
            radioGroup.check(R.id.radioBtnCloseDoublePana);
            applyRadioStyles();
        });
        // points EditText Value change Listener
        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total on every edit: with 3 numbers selected, typing "10" gives
                // totalAmountGame "30" and the label "₹30/-".
                if (!(s.toString().isEmpty())) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                    // The adapter is only refreshed with the new amount when at least one number
                    // is selected.
                    if ((!(s.toString().equalsIgnoreCase("amount"))) && list.size() > 0) {
                        adapter.setData(list, s.toString());
                    }
                } else {
                    // An emptied field shows "-" per row and a zero total, but totalAmountGame
                    // keeps its last value; validation stops on the empty field before reading it.
                    amount = "-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("₹0/-");
                }
            }
        });
        // All three views route through onClick, which tells them apart by view id.
        numberTextView.setOnClickListener(this);
        submitDoublePana.setOnClickListener(this);
        succesBtn.setOnClickListener(this);

    }

    
    // Helper method to apply modern styling to radio buttons
    private void applyRadioStyles() {
        try {
            boolean openSelected = (open != null && open.isChecked());
            
            // Apply background drawables
            if (open != null) {
                open.setBackgroundResource(openSelected ? 
                    R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            }
            
            if (close != null) {
                close.setBackgroundResource(close.isChecked() ? 
                    R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            }
            
            // Update text colors
            if (open != null) {
                open.setTextColor(openSelected ? Color.parseColor("#6E62E5") : Color.parseColor("#95A5A6"));
            }
            
            if (close != null) {
                close.setTextColor(close.isChecked() ? Color.parseColor("#6E62E5") : Color.parseColor("#95A5A6"));
            }
        } catch (Exception e) {
            // Silently ignore styling errors
        }
    }
    
    /**
     * Registers four observers and is called again after each successful bet to pull a fresh
     * profile. The admin-details and wallet observers are tied to the activity's lifecycle rather
     * than the view's, so they stay active as long as the activity does.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile record is read. Its wallet balance goes into the static
                // HomePageActivity.wallet_amt, which validation parses as the spendable balance,
                // and is also pushed into FetchDataRepository.walletbalance.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);

                }
            }
        });

        mainViewModel.getdoublepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null) {
                    // Replaces the catalogue that showDialog and later reshows pass to
                    // NumberListAdapter.
                    gameNumberModels = gameNumberModels1;
                }
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        // All five limits are parsed in one try block, so a non-numeric value
                        // stops the rest. For example, if getMin_starlinebetting_two fails, the
                        // two later star-line minimums and the maximum keep their previous values.
                        // The field names are shifted by one against the getters: _one feeds
                        // minimumstarlineamount, _two feeds minimumstarlineoneamount and _three
                        // feeds minimumstarlinetwoamount.
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                        minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
                        minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Shows each non-null balance in the toolbar with a rupee prefix.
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
     * Checks run in a fixed order: a selection exists, the minimum is picked, the field is
     * non-empty, betting is Active, the amount is above zero, at or above the minimum, at or below
     * the maximum, and the total fits the wallet. Only then is the bet dispatched. Example:
     * minimum 10, maximum 5000, wallet "100", four numbers at 30 gives a total of 120 and
     * "Insufficient Amount Wallet". The per-number amount is checked against the limits, while the
     * total is checked against the wallet.
     */
    public void doublePanaValidation() {
        int minimum = 0;
        if (list.size() > 0) {
            if (status.equalsIgnoreCase("market")) {
                minimum = minimumbettingamount;
            } else {
                // For star-line bets the minimum depends on the static market type set by
                // StarLineMarketActivity; a type matching none of the three names leaves the
                // minimum at 0.
                if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market")) {
                    minimum = minimumstarlineamount;
                } else {
                    if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one")) {
                        minimum = minimumstarlineoneamount;
                    } else {
                        if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two")) {
                            minimum = minimumstarlinetwoamount;
                        }
                    }
                }
            }

            // The wallet string is parsed before the points field is even read.
            int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
            doublePanaPoints = points.getText().toString().trim();
            if (doublePanaPoints.isEmpty()) {
                points.setError("Please enter amount");
            } else {
                if (bettingstatus.equalsIgnoreCase("Active")) {
                    if (!(Integer.parseInt(doublePanaPoints) > 0)) {
                        Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                    } else if ((Integer.parseInt(doublePanaPoints) >= minimum)) {
                        if (Integer.parseInt(doublePanaPoints) <= maximumbettingamount) {
                            // totalAmountGame is the string last computed by the text watcher or
                            // by a selection change, not recomputed here.
                            if (Integer.parseInt(totalAmountGame) <= currentAmount) {
                                // Only "market" and "starLineMarket" lead to a request; any other
                                // status passes every check and then does nothing.
                                if (status.equalsIgnoreCase("market")) {
                                    if (!(bettype.isEmpty())) {
                                        openGame();
                                    } else {
                                        Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (status.equalsIgnoreCase("starLineMarket")) {
                                        openGameStartLine();
                                    }
                                }

                            } else {
                                Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
                }
            }


        } else {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the number-picker dialog once. It cannot be cancelled by back or an outside tap, so
     * it closes only through btn_ok or okSingleDigit. isfirst is cleared at the end so later taps
     * reuse this dialog.
     */
    public void showDialog() {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
        EditText editText = dialog.findViewById(R.id.editSearch);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okSingleDigit = dialog.findViewById(R.id.okSingleDigit);
        okSingleDigit.setOnClickListener(this);

        // The saved query is restored before the watcher is attached, so only later edits call the
        // filter.
        editText.setText(lastsearchtext);

        RecyclerView listView = dialog.findViewById(R.id.searchList);

        // The adapter gets the full catalogue, the current selection and this fragment's listener,
        // so each row tap reaches onClick as a layout_Selection view with a position tag.
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(numberListAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept in a field so the query survives between openings of the dialog.
                lastsearchtext = s.toString();
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        isfirst = false;
    }

    /**
     * Builds one {number, amount} entry per selected number, all with the same amount. For
     * example, two numbers at amount "10" give two entries and a totalAmountGame of "20". The
     * entries are added with the market fields to the shared jsonObject field; Gson's add and
     * addProperty replace an existing key, so a second submit overwrites the first submit's
     * values.
     */
    public void openGame() {
        try {
            jsonArray = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", list.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            this.jsonObject.add("openGame", jsonArray);
            this.jsonObject.addProperty("MemberId", memberId);
            this.jsonObject.addProperty("MarketId", marketId);
            this.jsonObject.addProperty("GameId", "1");
            this.jsonObject.addProperty("GamechoiceId", "4");
            this.jsonObject.addProperty("status", "Active");
            this.jsonObject.addProperty("MarketName", marketName);
            this.jsonObject.addProperty("GameName", gameName);
            this.jsonObject.addProperty("totalAmountGame", totalAmountGame);
            this.jsonObject.addProperty("BetType", bettype);
            // The body is sent as a serialized string, not as a JSON object.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // The progress dialog is hidden in both the success path and onFailure.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        // On "success", ignoring case, the profile is refetched to update the
                        // balance, the form is swapped for the success card, and a sound plays.
                        // The success button's listener is replaced with one that also stops the
                        // sound.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);

                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    success.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                }
                            });
                        } else {
                            // A "closed" status has its own message; any other non-success status
                            // shows "No Bet".
                            if (status.equalsIgnoreCase("closed")) {
                                Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A non-2xx reply is passed to onFailure, so it shows the same network
                        // toast and also hides the progress dialog.
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openGame but posts to setStarLineBid. It reads the selection from the dialog
     * adapter rather than from list, adds the star-line market type and betting time, and sends no
     * BetType or MarketName. Unlike openGame, it shows no confirmation toast on success.
     */
    public void openGameStartLine() {

        try {
            List<GameNumberModel> modelList = numberListAdapter.getallSelectedItem();
            jsonArray = new JsonArray();
            for (int i = 0; i < modelList.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", modelList.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            this.jsonObject.add("openGame", jsonArray);
            this.jsonObject.addProperty("MemberId", memberId);
            this.jsonObject.addProperty("MarketId", marketId);
            this.jsonObject.addProperty("status", "Active");
            this.jsonObject.addProperty("GameName", gameName);
            this.jsonObject.addProperty("GamechoiceId", "4");
            this.jsonObject.addProperty("GameId", "4");
            this.jsonObject.addProperty("totalAmountGame", totalAmountGame);
            this.jsonObject.addProperty("starline_market_type", StarLineMarketActivity.str_markettype);
            this.jsonObject.addProperty("star_line_bat_time", bettingTimeStarLine);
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
                        // Any status other than "success", including "closed", shows only "No
                        // Bet".
                        if (status.equalsIgnoreCase("success")) {

                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);

                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    success.setVisibility(View.GONE);
                                    scrollview.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                }
                            });


                        } else {
                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for every click this fragment receives, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.DoublePanaNumbertextView) {
            // The first tap builds the dialog. Later taps reshow it and push the catalogue and
            // current selection back into its adapter, so deletions made in the main list appear
            // there.
            if (isfirst) {
                showDialog();
            } else {
                dialog.show();
                numberListAdapter.setData(gameNumberModels, list);
            }

        } else if (v.getId() == R.id.submitDoublePana) {
            // The button is disabled for three seconds to absorb repeated taps while a request may
            // be in flight; it is re-enabled after the delay whatever validation decided.
            if (v.isEnabled()) {
                v.setEnabled(false);
                doublePanaValidation();

                new Handler().postDelayed(() -> {
                    v.setEnabled(true);
                }, 3000);
            }
        } else {
            if (v.getId() == R.id.okSingleDigit) {
                dialog.dismiss();
            } else {
                // Handles the success button until a successful submit replaces its listener with
                // one that also stops the sound.
                if (v.getId() == R.id.succesBtnDoublePana) {
                    success.setVisibility(View.GONE);
                    getActivity().finish();
                } else {
                    if (v.getId() == R.id.layout_Selection) {
                        // The row's tag holds its adapter position, which toggles that number's
                        // selection.
                        int pos = (int) v.getTag();

                        numberListAdapter.setselected(pos);

                        // The selection is re-read from the adapter, then the total is recomputed:
                        // amount "5" with 3 selected gives "15" and the label "₹15/-".
                        list = numberListAdapter.getallSelectedItem();


                        amount = points.getText().toString();
                        // With an empty field the amount shows as "-", and the total label is left
                        // as it was.
                        if (amount.isEmpty()) {
                            amount = "-";
                        } else {
                            if (list.size() > 0) {
                                totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                                openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                            } else {
                                // Once nothing is selected, the amount becomes "-" and the label
                                // is reset to zero.
                                amount = "-";
                                openGameTotalAmount.setText("₹0/-");
                            }

                        }

                        adapter.setData(list, amount);
                        updateSelectedNumbersText();
                    } else {
                        if (v.getId() == R.id.deleteMultiList) {
                            try {
                                // The tag is the position in list. Any exception, such as a stale
                                // position, is swallowed and the list is left unchanged.
                                int pos = (int) v.getTag();
                                list.remove(pos);
                                amount = points.getText().toString();
                                if (amount.isEmpty()) {
                                    amount = "-";
                                } else {
                                    if (list.size() > 0) {
                                        totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                                        openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                                    } else {
                                        amount = "-";
                                        openGameTotalAmount.setText("₹0/-");
                                    }

                                }

                                adapter.setData(list, amount);
                                updateSelectedNumbersText();
                            } catch (Exception e) {

                            }

                        }
                    }
                }
            }
        }

    }
    
    /**
     * Updates the TextView with all selected numbers, comma-separated
     */
    private void updateSelectedNumbersText() {
        try {
            if (numberTextView == null) return;
            
            if (list == null || list.size() == 0) {
                numberTextView.setText("");
                return;
            }
            
            // Build a comma-separated string of all selected numbers
            StringBuilder selectedNumbers = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String number = list.get(i).getNumber();
                if (number != null) {
                    if (selectedNumbers.length() > 0) {
                        selectedNumbers.append(", ");
                    }
                    selectedNumbers.append(number);
                }
            }
            
            // Update the TextView with the concatenated string
            numberTextView.setText(selectedNumbers.toString());
        } catch (Exception e) {
            // Silently handle errors
        }
    }
}
