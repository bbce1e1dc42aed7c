/*
 * Lets a user pick triple pana numbers from a searchable dialog, enter one stake that applies to
 * each picked number, and send the bet to the server. onCreateView reads the bundle arguments,
 * init binds views and listeners, and mutablelivedata observes the profile, the number catalog,
 * admin limits and the wallet balance. Selection state lives in the shared fields list, amount and
 * totalAmountGame, which the text watcher and onClick keep in step with both adapters. Submitting
 * runs triplePanaValidation, which then calls openGame for a regular market or openGameStartLine
 * for a star line market, chosen by the status argument.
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
 * Doubles as the click listener for the toolbar number field, the submit and success buttons, the
 * dialog's OK button and the rows of both adapters, so every tap is routed through onClick by view
 * id.
 */
public class TriplePanaFragment extends Fragment implements View.OnClickListener {

    View view;
    String memberId;
    public TextView wallet_balanceToolbar;
    TextView toolbarTitle;
    ImageView titleicon;
    /**
     * Either "Open" or "Close"; stays empty when the market is closed until the user checks the
     * Close button, and the regular market path refuses to submit while it is empty.
     */
    String bettype = "";
    TextView numberTextView, submitTriplePana, openGameTotalAmount, date, okSingleDigit, txtSecction;
    EditText points;
    RadioGroup radioGroup;
    RadioButton open, close;
    Dialog dialog;
    View.OnClickListener onClickListener;
    String triplePanaPoints;
    String number = "";
    String gameName = "Triple Pana";
    /**
     * Full catalog of numbers offered in the search dialog, replaced whenever the view model
     * publishes a new list.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<Integer> numberarrray = new ArrayList<>();
    JsonArray jsonArray = new JsonArray();
    /**
     * amount holds the per-number stake as text, or "-" when the stake box is empty, and is what
     * the adapters display and the request sends for each number.
     */
    String amount = "0", gameId, gameChoiceId, marketId;
    JsonObject jsonObject = new JsonObject();
    /**
     * Currently selected numbers; the summary adapter shows it and the total is its size times the
     * stake.
     */
    List<GameNumberModel> list = new ArrayList<>();
    RecyclerView listView, game_list_recycler_triple_pana;
    LinearLayout parentLayout;
    LinearLayoutManager llm;
    String marketName, totalAmountGame;
    String marketStatus, status;
    MediaPlayer mediaPlayer;
    CardView success;
    Button succesBtn;
    private RoomViewModel roomViewModel;
    ProgressBar progressBar;
    /**
     * This minimum and the three below are filled from admin details and stay 0 until those arrive
     * or if parsing fails first.
     */
    private int minimumbettingamount = 0;
    private int minimumstarlineamount = 0;
    private int minimumstarlineoneamount = 0;
    private int minimumstarlinetwoamount = 0;

    OpenGameListAdapter adapter;
    NumberListAdapter numberListAdapter;
    /**
     * Remembers the dialog's search text.
     */
    String lastsearchtext = "";
    RelativeLayout scrollview;
    /**
     * Upper limit per stake from admin details; while it is still 0 every positive stake fails the
     * maximum check.
     */
    int maximumbettingamount = 0;
    /**
     * Copied from the profile; validation only proceeds when it equals "Active", ignoring case.
     */
    String bettingstatus = "";
    /**
     * True until showDialog has built the dialog once; after that onClick reshows the same dialog
     * and adapter.
     */
    boolean isfirst = true;
    RelativeLayout choseBatRelativeLayout;
    DataViewModel mainViewModel;
    String bettingTimeStarLine;

    /**
     * Empty constructor that Android uses when it recreates the fragment; the arguments bundle is
     * restored then, so onCreateView still finds its values.
     */
    public TriplePanaFragment() {
    }

    /**
     * Stores every value in the arguments bundle instead of fields so the values survive the
     * fragment being recreated; onCreateView reads them back by the same keys.
     */
    public TriplePanaFragment(String marketId, String gameId, String gameChoiceId,
                              String marketName, String marketStatus, String status, String bettingTimeStarLine) {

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

    // Apply modern UI styles to radio buttons
    private void applyRadioStyles() {
        // Colors the open and close buttons by their checked state: selected gets the selected
        // drawable and purple text, unselected the grey look; called after the initial check in
        // init and on every group change.
        try {
            boolean openChecked = (open != null && open.isChecked());
            
            if (open != null) {
                open.setBackgroundResource(openChecked ? 
                    R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            }
            if (close != null) {
                close.setBackgroundResource(close.isChecked() ? 
                    R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            }
            
            // Update text colors to match the selection state
            if (open != null) {
                open.setTextColor(openChecked ? 
                    Color.parseColor("#6E62E5") : 
                    Color.parseColor("#95A5A6"));
            }
            if (close != null) {
                close.setTextColor(close.isChecked() ? 
                    Color.parseColor("#6E62E5") : 
                    Color.parseColor("#95A5A6"));
            }
        } catch (Exception e) {
            // Styling failures are ignored
        }
    }

    /**
     * Expects the bundle from the seven-argument constructor; each key read here must match a key
     * written there, and status and marketStatus are used later without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        status = args.getString("status");
        bettingTimeStarLine = args.getString("bettingTimeStarLine");
        view = inflater.inflate(R.layout.fragment_triple_pana, container, false);

        // The member id comes from the CustomerDetails preferences and is an empty string when no
        // customer is stored.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        onClickListener = this;
        // init must run before the star line check below because it binds choseBatRelativeLayout
        // and txtSecction.
        init();
        // Star line bets have no open or close session, so the type chooser and its label are
        // hidden and bettype is never checked on that path.
        if(status.equalsIgnoreCase("starLineMarket"))
        {
            choseBatRelativeLayout.setVisibility(View.GONE);
            txtSecction.setVisibility(View.GONE);
        }
        mutablelivedata();
        // Shows today's date in the device locale's full style, for example a weekday, day, month
        // and year.
        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);

        return view;

    }

    /**
     * Binds all views, sets up the summary list, preselects the bet type and attaches the radio
     * and stake listeners; the fields it sets are used by every other method.
     */
    private void init() {
        Toolbar toolbar =view.findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        // The back arrow defers to the activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        scrollview = view.findViewById(R.id.scrollview);
        // Scoped to this fragment, so the Room view model lives as long as the fragment does.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
         date = view.findViewById(R.id.todayDateTriplePana);

        numberTextView = view.findViewById(R.id.TriplePanaNumbertextView);
        points = view.findViewById(R.id.edtTriplePanaPoints);

        radioGroup = view.findViewById(R.id.radioGroupTriplePana);
        open = view.findViewById(R.id.radioBtnOpenTriplePana);
        close = view.findViewById(R.id.radioBtnCloseTriplePana);

        success = view.findViewById(R.id.successTriplePanaBat);
        success.setVisibility(View.GONE);
        succesBtn = view.findViewById(R.id.succesBtnTriplePana);

        parentLayout = view.findViewById(R.id.parentTriplePana);

        txtSecction = view.findViewById(R.id.txtSecction);
        game_list_recycler_triple_pana = view.findViewById(R.id.game_list_recycler_triple_pana);
        submitTriplePana = view.findViewById(R.id.submitTriplePana);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        choseBatRelativeLayout = view.findViewById(R.id.choseBatRelativeLayout);

        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
                  game_list_recycler_triple_pana.setLayoutManager(llm);

                 // The summary adapter shares the list field and gets the fragment as click
                 // listener, so its delete taps arrive in onClick.
                 adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
                  game_list_recycler_triple_pana.setAdapter(adapter);
                  game_list_recycler_triple_pana.setNestedScrollingEnabled(false);
                  adapter.notifyDataSetChanged();

        numberTextView.setOnClickListener(this);
        submitTriplePana.setOnClickListener(this);
        succesBtn.setOnClickListener(this);

        // A closed market disables Open and leaves nothing checked, so bettype stays empty until
        // Close is picked; any other status checks Open and sets bettype to "Open".
        if(marketStatus.equalsIgnoreCase("Close")){
        open.setEnabled(false);
         }

        if (!marketStatus.equalsIgnoreCase("Close"))
        {
            open.setChecked(true);
            bettype = "Open";
        }
        
        // Apply modern styles to radio buttons
        applyRadioStyles();

        // Keeps bettype in step with the checked button and restyles both buttons on each change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioBtnOpenTriplePana) {
                    bettype = "Open";
                } else if (checkedId == R.id.radioBtnCloseTriplePana) {
                    bettype = "Close";
                }
                // Apply modern styles
                applyRadioStyles();
            }
        });

        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total whenever the stake changes, for example stake "20" with 3
                // numbers selected gives "₹60/-"; the text must parse as an int or parseInt
                // throws.
                if (!s.toString().isEmpty()){
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * (list.size()));
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                    // The literal "amount" is left out of the adapter update; every other stake is
                    // pushed only when something is selected.
                    if(s.toString().equalsIgnoreCase("amount"))
                    {
                    }
                    else{
                        if(list.size()>0)
                            adapter.setData(list, s.toString());
                    }
                }
                else {
                    // An empty box turns the stake into "-" so the adapter shows a placeholder and
                    // the total resets to zero.
                    amount="-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("₹0/-");
                }

            }
        });
    }
    /**
     * Registers the observers that feed profile, catalog, limits and wallet into this fragment; it
     * runs again after a successful bet, and each call adds another set of observers.
     */
    public void  mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {

                // Caches the profile in Room, then updates the shared wallet string and betting
                // status that validation reads, and publishes the balance through
                // FetchDataRepository.
                if (profileDetailsModals != null &&  profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);

                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);

                }

            }
        });

        mainViewModel.gettriplepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                // Takes over the newest catalog; the search dialog picks it up the next time
                // setData runs or the dialog is first built.
                if(gameNumberModels!=null){
                    gameNumberModels=gameNumberModels1;
                }
            }
        });

        // Observed with the activity as owner, so this and the wallet observer outlive the
        // fragment view.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        // Parsed in order from the first admin record; a parse failure stops at
                        // that field and leaves it and the later ones at their previous values.
                        // The one, two and three star line rates fill minimumstarlineamount,
                        // minimumstarlineoneamount and minimumstarlinetwoamount respectively.
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                        minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
                        minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        });
        mainViewModel.getwalletbalance().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Prefixes the rupee sign and ignores null values.
                if(s!=null)
                {
                    wallet_balanceToolbar.setText("₹"+s);
                }
            }
        });
    }

    /**
     * Shows the wallet balance from the first cached profile in Room and updates the shared wallet
     * string.
     */
    public void roomdatabase() {
        roomViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                }
            }
        });
    }

    /**
     * Checks run in this order: a selection exists, a stake is entered, betting status is Active,
     * the stake is positive, at least the minimum, at most the maximum, and the total fits the
     * wallet; the first failure shows a message and nothing is sent.
     */
    public void triplePanaValidation() {
        int minimum = 0;
        if (list.size() <= 0)
                Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();

        else {

            // The minimum depends on the market: a regular market uses the general rate, a star
            // line market uses the rate matching StarLineMarketActivity.str_markettype, and any
            // other type leaves it at 0.
            if (status.equalsIgnoreCase("market"))
            {
                minimum = minimumbettingamount;
            }
            else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market"))
            {
                minimum = minimumstarlineamount;
            }
            else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_one"))
            {
                minimum = minimumstarlineoneamount;
            }
            else if (StarLineMarketActivity.str_markettype.equalsIgnoreCase("starline_market_two"))
            {
                minimum = minimumstarlinetwoamount;
            }

            // The wallet is the shared string from the profile and must be a plain integer here.
            int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
            triplePanaPoints = points.getText().toString().trim();
            if (triplePanaPoints.isEmpty()) {
                points.setError("Please enter amount");
            } else {
                if(!bettingstatus.equalsIgnoreCase("Active"))
                    Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
                else {
                    // With minimum 10 and maximum 10000, a stake of 5 shows the minimum message
                    // and 20000 the maximum message.
                    if (Integer.parseInt(triplePanaPoints) <= 0) {
                        Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(triplePanaPoints) < minimum) {
                        Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();

                    } else if (Integer.parseInt(triplePanaPoints) > maximumbettingamount) {
                        Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();

                    } else if (Integer.parseInt(totalAmountGame) <= currentAmount) {
                        if (status.equalsIgnoreCase("market")) {

                            if (!bettype.isEmpty())
                                openGame();
                            else
                                Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();

                        } else if (status.equalsIgnoreCase("starLineMarket")) {
                            openGameStartLine();
                        }
                    } else {
                        Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Builds the regular market bet from the dialog adapter's selected items and posts it to
     * setOpenGameDetails; it needs numberListAdapter, which exists only after showDialog has run.
     */
    public void openGame() {

        try {
            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
            // The array is rebuilt on each call, while the shared jsonObject field is reused and
            // keeps its previous keys, with each repeated key's value replaced.
            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                // Every number carries the same stake text.
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }

            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            // GameId and GamechoiceId are fixed literals here; the gameId and gameChoiceId
            // arguments are not sent.
            jsonObject.addProperty("GameId", "1");
            jsonObject.addProperty("GamechoiceId", "5");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("BetType", bettype);


            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // Shown before the request and hidden in onResponse on an HTTP success or in onFailure
            // otherwise.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // A successful HTTP response hides the progress dialog here; onFailure hides
                    // it for network errors and HTTP error statuses.
                    if (response.isSuccessful()) {

                        progressBar.hideDiaolg();
                        // This local status hides the field of the same name; it is the server's
                        // reply.
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Re-observes the view model so the profile and wallet refresh after
                            // the bet.
                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);

                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            // Replaces the default success button handler so the tap also stops
                            // the sound after closing the activity.
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    success.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                }
                            });
                        } else if (status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Sends HTTP error statuses through onFailure so the dialog is hidden and
                        // the same message appears.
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
     * Same flow as openGame but posts to setStarLineBid with the star line type and bet time,
     * sends no BetType or MarketName, and shows no confirmation toast.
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
            jsonObject.addProperty("GamechoiceId", "5");
            // Also fixed literals, both the same value on this path.
            jsonObject.addProperty("GameId", "5");
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("starline_market_type",StarLineMarketActivity.str_markettype);
            jsonObject.addProperty("star_line_bat_time",bettingTimeStarLine);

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


    public void showDialog() {
        // Builds the number search dialog once; later taps only reshow it through onClick, and
        // isfirst is cleared at the end so that branch is skipped next time.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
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
        // The saved search text is restored before the watcher is attached, so restoring it does
        // not run a filter.
        editText.setText(lastsearchtext);
        RecyclerView listView = dialog.findViewById(R.id.searchList);
        // The adapter gets the catalog and the shared selection list, with the fragment as
        // listener; onClick's layout_Selection branch reads a position from the tapped view's tag.
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.setAdapter(numberListAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke saves the text for the next opening and filters the list.
                lastsearchtext = s.toString();
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        isfirst=false;
    }
    /**
     * Dispatches every tap by view id; the selection and delete branches each recompute the stake
     * and total and refresh both the summary list and the number text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TriplePanaNumbertextView) {
            // The first tap builds the dialog; later taps reuse it and push the newest catalog and
            // selection into its adapter.
            if(isfirst) {
                showDialog();
            }else{
                dialog.show();
                numberListAdapter.setData(gameNumberModels,list);
            }
        }
        else if (v.getId() == R.id.okSingleDigit) {
            dialog.dismiss();
        }
        else if (v.getId() == R.id.submitTriplePana) {
            // Disables the button for three seconds after a tap so a quick second tap cannot
            // submit the same bet twice; the Handler posts on the calling main thread.
            if (v.isEnabled()) {
                v.setEnabled(false);
                triplePanaValidation();
                new Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }
        } else if (v.getId() == R.id.succesBtnTriplePana) {
            success.setVisibility(View.GONE);
            getActivity().finish();
        } else if (v.getId() == R.id.layout_Selection) {
            // Toggles the row at the tagged position, then replaces list with the adapter's
            // selected items so both adapters share the same picks.
            int pos = (int) v.getTag();
            numberListAdapter.setselected(pos);
            list = numberListAdapter.getallSelectedItem();
            amount = points.getText().toString();
            // With an empty stake the total text is left as is; with stake 10 and 3 selected it
            // becomes "₹30/-", and with none selected it resets to "₹0/-".
            if (amount.isEmpty()) {
                amount = "-";
            } else if(list.size()>0){
                totalAmountGame = String.valueOf(Integer.parseInt(amount) * (list.size()));
                openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
            } else {
                amount="-";
                openGameTotalAmount.setText("₹0/-");
            }
            adapter.setData(list, amount);
            updateSelectedNumbersText();
        } else if (v.getId() == R.id.deleteMultiList) {
            try {
                int pos = (int) v.getTag();
                // Removes by position from the shared list; a bad position or a stake that does
                // not parse is swallowed, leaving the screen unchanged past that point.
                list.remove(pos);
                amount = points.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";
                }
                else if(list.size()>0){
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * (list.size()));
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                } else {
                    amount="-";
                    openGameTotalAmount.setText("₹0/-");
                }
                adapter.setData(list, amount);
                updateSelectedNumbersText();
            }
            catch (Exception e)
            {

            }
        }
    }
    
    // Shows the selected numbers as a comma-separated list
    private void updateSelectedNumbersText() {
        // Joins the selected numbers in order, skipping null numbers, so "111" and "222" show as
        // "111, 222", and an empty selection clears the field.
        try {
            if (numberTextView == null) return;
            
            if (list == null || list.size() == 0) {
                numberTextView.setText("");
                return;
            }
            
            StringBuilder numbers = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String number = list.get(i).getNumber();
                if (number != null) {
                    if (numbers.length() > 0) {
                        numbers.append(", ");
                    }
                    numbers.append(number);
                }
            }
            numberTextView.setText(numbers.toString());
        } catch (Exception e) {
            // Display failures are ignored
        }
    }


}
