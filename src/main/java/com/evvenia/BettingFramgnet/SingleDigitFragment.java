/*
 * Runs a single-digit bet screen: the user picks numbers in a searchable dialog, types one amount
 * that applies to each number, sees the total, and submits one bet request. Picked numbers live in
 * the shared list, which the dialog's NumberListAdapter refills and the on-page
 * OpenGameListAdapter shows; both adapters send row clicks back to onClick, which dispatches on
 * view id. DataViewModel observers supply the candidate numbers, the wallet and betting status,
 * and the admin limits that singleValidation checks. singleValidation then calls openGame for a
 * regular market or openGameStartLine for a starline market. The list can only gain entries
 * through the dialog, so the dialog's adapter exists whenever submit gets past the empty-selection
 * check.
 */
package com.evvenia.BettingFramgnet;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class SingleDigitFragment extends Fragment implements View.OnClickListener {
View view;
TextView layoutRadioSingle;
TextView submitSingleDigite;
Dialog dialog;
TextView SingleDigitetextView;
RelativeLayout scrollview;
Button done;
String betPointString;
String betNumberString;
/**
 * Holds "Open" or "Close", set by the two buttons below; init makes "Open" the default. It is sent
 * as BetType on regular markets only.
 */
String bettype = "";
String number = "";
RadioButton open;
LinearLayout radioGroup;
RadioButton close;
EditText edtSinglePoints;
AutoCompleteTextView edt_SingleDigits;
RelativeLayout ralativeLayoutGroupViewSingleDigite;
TextView todayDateSingleDigite;
String gameName = "SingleDigit";
String marketId, memberId, gameId, gameChoiceId;

/**
 * Every candidate number from the view model. The dialog adapter shows and filters these.
 */
List<GameNumberModel> gameNumberModels = new ArrayList<>();
List<String> listNumberSingleDigite;
CardView successSingleDigiteBat;
LinearLayout parentSingleDigiteLayout;
ProgressBar progressBar;
TextView okSingleDigit;
List<Integer> numberarrray = new ArrayList<>();
NumberListAdapter numberListAdapter;
RecyclerView game_list_recycler;
LinearLayoutManager llm;
/**
 * Rebuilt from scratch on each submit so earlier bids never carry over.
 */
JsonArray jsonArray = new JsonArray();
/**
 * Per-number amount as typed. It becomes "-" when the field is empty, and the adapters receive
 * that placeholder.
 */
String amount = "0";
/**
 * Request body shared by every submit. Gson's add and addProperty replace an existing key, so a
 * later submit overwrites the earlier values.
 */
JsonObject jsonObject = new JsonObject();
OpenGameListAdapter adapter;
TextView openGameTotalAmount;
DataViewModel mainViewModel;
ImageView titleicon;
ImageView successIconWithdraw;
String marketStatus;
/**
 * Per-number amount times the number of selections, kept as a string. It is set only when an
 * amount and at least one selection are present.
 */
String totalAmountGame;
String status;
String marketName;

String bettingTimeStarLine;
private RoomViewModel roomViewModel;
public TextView wallet_balanceToolbar;
/**
 * Numbers picked so far. It is replaced with the dialog adapter's selection after each row tap.
 */
List<GameNumberModel> list = new ArrayList<>();
View.OnClickListener onClickListener;

/**
 * The minimums and the maximum below start at 0 and are filled in by the admin-details observer.
 */
int minimumbettingamount = 0;
int minimumstarlineamount = 0;
int minimumstarlineoneamount = 0;
int minimumstarlinetwoamount = 0;
/**
 * Search text kept between dialog openings so the filter box can be refilled when the dialog is
 * built.
 */
String lastsearchtext = "";
int maximumbettingamount= 0;
/**
 * Submit goes ahead only when this equals "Active"; the profile observer fills it in.
 */
String bettingstatus="";
TextView toolbarTitle;
/**
 * True until showDialog first builds the dialog. After that, taps reshow the same dialog.
 */
boolean isfirst=true;
MediaPlayer mediaPlayer;
CardView successdialog;

/**
 * Empty constructor the framework uses when it recreates the fragment. The values then come back
 * from the saved arguments.
 */
public SingleDigitFragment() {
}

/**
 * Values go into the arguments bundle rather than fields, so they survive recreation and are read
 * back in onCreateView.
 */
public SingleDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus, String status, String bettingTimeStarLine) {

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


/**
 * Reads the arguments and member id, then runs init before mutablelivedata. The observers write
 * into views and the adapter that init sets up.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        status = args.getString("status");
        bettingTimeStarLine = args.getString("bettingTimeStarLine");
        view = inflater.inflate(R.layout.fragment_single_digit, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");
        // Kept as a field so both adapters can route their row clicks to this fragment's onClick.
        onClickListener = this;
        init();

        // Starline bets carry no BetType, so the open/close chooser and its group are hidden.
        if (status.equalsIgnoreCase("starLineMarket")) {
            ralativeLayoutGroupViewSingleDigite.setVisibility(View.GONE);
            layoutRadioSingle.setVisibility(View.GONE);
        }
        mutablelivedata();
            Calendar c = Calendar.getInstance();
            // Full-style date in the device locale, shown as today's date.
            String strDate = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
            todayDateSingleDigite.setText(strDate);


        return view;
        }

/**
 * Binds views, sets the default bet type, attaches the selected-numbers recycler and wires the
 * amount field and the open/close buttons.
 */
public void init() {
        successIconWithdraw=view.findViewById(R.id.successIconWithdraw);
        progressBar = new ProgressBar(getActivity());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);

        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);

        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {


        getActivity().onBackPressed();
        }
        });
        // Scoped to this fragment. It stores profile details received from the view model.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        scrollview = view.findViewById(R.id.scrollview);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        SingleDigitetextView = view.findViewById(R.id.SingleDigitetextView);
        SingleDigitetextView.setOnClickListener(this::onClick);
        edtSinglePoints = view.findViewById(R.id.edtSinglePoints);
        layoutRadioSingle = view.findViewById(R.id.layoutRadioSingle);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        todayDateSingleDigite = view.findViewById(R.id.todayDateSingleDigite);
        radioGroup = view.findViewById(R.id.radioGroupSingleDigite);
        open = view.findViewById(R.id.radioBtnOpenSingleDigite);
        close = view.findViewById(R.id.radioBtnCloseSingleDigite);
        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);
        parentSingleDigiteLayout = view.findViewById(R.id.parentSingleDigite);
        successSingleDigiteBat = view.findViewById(R.id.successSingleDigiteBat);
        done = view.findViewById(R.id.succesBtnSingleDigite);
        ralativeLayoutGroupViewSingleDigite = view.findViewById(R.id.ralativeLayoutGroupViewSingleDigite);
        // Usually empty at this point. singleValidation reads the field again before checking.
        betPointString = edtSinglePoints.getText().toString().trim();
        submitSingleDigite.setOnClickListener(this);
        done.setOnClickListener(this);
        open.setBackgroundResource(R.drawable.modern_radio_button_selected);
        close.setBackgroundResource(R.drawable.modern_radio_button_unselected);
        open.setTextColor(getResources().getColor(R.color.betting_txt));
        close.setTextColor(getResources().getColor(R.color.txt_color_other));
        bettype = "Open";
        llm = new LinearLayoutManager(getContext());
        game_list_recycler.setLayoutManager(llm);

// Create your adapter with the list and click listener
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        // On a closed market the Open button is disabled, so only Close can be picked.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }



        edtSinglePoints.addTextChangedListener(new TextWatcher() {
@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

@Override
public void afterTextChanged(Editable s) {
        // Recomputes the total as amount times the number of selections. For example, "10" with 3
        // numbers shows "₹30/-".
        if(!s.toString().isEmpty()){
        amount=s.toString();
        totalAmountGame = String.valueOf((Integer.parseInt(amount) * list.size()));
        openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
        if(!s.toString().equalsIgnoreCase("amount")){
        if(list.size()>0){
        adapter.setData(list, s.toString());
        }
        }
        }else{
        // Empty field: the adapter rows get "-" and the total shows zero.
        amount="-";
        adapter.setData(list, amount);
        openGameTotalAmount.setText("₹0/-");

        }

        }
        });



        // The buttons sit in a plain LinearLayout, not a RadioGroup, so each handler unchecks the
        // other and swaps the styles by hand.
        open.setOnClickListener(v -> {
        bettype = "Open";
        open.setChecked(true);
        close.setChecked(false);

        open.setBackgroundResource(R.drawable.modern_radio_button_selected);
        close.setBackgroundResource(R.drawable.modern_radio_button_unselected);
        open.setTextColor(getResources().getColor(R.color.betting_txt));
        close.setTextColor(getResources().getColor(R.color.txt_color_other));
        });
        close.setOnClickListener(v -> {

        bettype = "Close";
            close.setChecked(true);
            open.setChecked(false);
            close.setBackgroundResource(R.drawable.modern_radio_button_selected);
            open.setBackgroundResource(R.drawable.modern_radio_button_unselected);
            close.setTextColor(getResources().getColor(R.color.betting_txt));
            open.setTextColor(getResources().getColor(R.color.txt_color_other));
        });
        }


/**
 * Registers the data observers. It runs at view creation and again after a successful bet so the
 * wallet refreshes.
 */
public void mutablelivedata() {


        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Uses the first profile entry. It saves the list to Room and updates the static wallet
        // amount that singleValidation parses, plus the betting status.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
@Override
public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
        if (profileDetailsModals != null) {
        if (profileDetailsModals.size() > 0) {

        ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
        roomViewModel.InsertProfileDetailList(profileDetailListTable);
        HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
        bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);

        }
        }
        }
        });

        // Stores the latest candidate numbers. showDialog and later dialog reopenings pass them to
        // the dialog adapter.
        mainViewModel.getsingledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
@Override
public void onChanged(List<GameNumberModel> gameNumberModels1) {
        if (gameNumberModels != null) {
        gameNumberModels = gameNumberModels1;

        }
        }
        });

        // Observed with the activity's lifecycle. The five limits are parsed one by one.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
@Override
public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
        if (adminDetaisModels != null) {
        if (adminDetaisModels.size() > 0) {
        try {
        // A parse failure stops at that field. Limits assigned before it keep their new values,
        // and the rest keep their old ones.
        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
        // Field mapping: starline_market uses the starlinebetting_one value, starline_market_one
        // uses _two, and starline_market_two uses _three.
        minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
        minimumstarlineoneamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_two());
        minimumstarlinetwoamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_three());
        maximumbettingamount=Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
        } catch (Exception e) {

        }

        }
        }
        }
        });

        // Shows each new balance in the toolbar.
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
 * Checks, in order: a selection exists, betting is Active, the amount is present, positive, at
 * least the minimum and at most the maximum, and the total fits the wallet. A toast or field error
 * reports the first check that fails.
 */
public void singleValidation() {

        int minimum = 0;
        // Regular markets use the general minimum. Starline markets choose by the static market
        // type, and an unmatched type leaves the minimum at 0.
        if (status.equalsIgnoreCase("market")) {
        minimum = minimumbettingamount;
        } else {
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
        // Balance from the latest profile update, parsed as a whole number.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        betPointString = edtSinglePoints.getText().toString().trim();
        betNumberString = SingleDigitetextView.getText().toString().trim();

        if (list.size() <= 0) {

        Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else {
        if(!bettingstatus.equalsIgnoreCase("Active")){

            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();

        }else{
        if (betPointString.isEmpty()) {

        edtSinglePoints.setError("Please enter amount");
        } else if (Integer.parseInt(betPointString) <= 0) {
        Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(betPointString) < minimum) {
        Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimum), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(betPointString) > maximumbettingamount) {
        Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        } else {
        // Compares the total, not the per-number amount. For example, 50 on 4 numbers gives 200,
        // which a 150 balance rejects as insufficient.
        if (Integer.parseInt(totalAmountGame) <= currentAmount) {
        if (status.equalsIgnoreCase("market")) {
        if (bettype.isEmpty()) {
        Toast.makeText(getContext(), "Please choose betting type", Toast.LENGTH_SHORT).show();
        } else {
        openGame();
        }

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
 * Builds the number-picker dialog once. Its adapter receives the candidates, the current selection
 * and this fragment as click listener, so row taps reach onClick as layout_Selection.
 */
public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        EditText editText = dialog.findViewById(R.id.editSearch);
        // Both this button and okSingleDigit only dismiss the dialog; the selection is already
        // applied on each row tap.
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        dialog.dismiss();
        }
        });

        okSingleDigit = dialog.findViewById(R.id.okSingleDigit);

        okSingleDigit.setOnClickListener(this);

        // Set before the watcher is attached, so refilling the text does not run the filter.
        editText.setText(lastsearchtext);

        RecyclerView listView = dialog.findViewById(R.id.searchList);
        numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);

        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(numberListAdapter);


        editText.addTextChangedListener(new TextWatcher() {
@Override
public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

@Override
public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Saves the text and filters the adapter on every keystroke.
        lastsearchtext=charSequence.toString();
        numberListAdapter.getFilter().filter(charSequence);

        }

@Override
public void afterTextChanged(Editable editable) {

        }
        });
// Later taps on the numbers field reuse this dialog through onClick.
isfirst=false;
        }






/**
 * Regular-market submit. Each selected number becomes one bid with the same amount. GameId and
 * GamechoiceId are sent as the fixed value "1".
 */
public void openGame() {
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
        jsonObject.addProperty("GameId", "1");
        jsonObject.addProperty("GamechoiceId", "1");
        jsonObject.addProperty("status", "Active");
        jsonObject.addProperty("MarketName", marketName);
        jsonObject.addProperty("GameName", gameName);
        jsonObject.addProperty("BetType", bettype);
        jsonObject.addProperty("totalAmountGame", totalAmountGame);

        // The body goes out as a serialized JSON string, not as an object.
        String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
        call.enqueue(new Callback<DataResponse>() {
@Override
public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
        // Any reply, successful or not, re-enables submit right away, ahead of the 3-second timer.
        submitSingleDigite.setEnabled(true);

        // The progress dialog closes here on success. Error statuses go through onFailure, which
        // closes it too.
        if (response.isSuccessful()) {
        progressBar.hideDiaolg();
        String status = response.body().getStatus();

        if (status.equalsIgnoreCase("success")) {

                Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();

        // Registers the observers again so the wallet shows the deducted balance.
        mutablelivedata();
        successSingleDigiteBat.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.GONE);


                mediaPlayer=MediaPlayer.create(getActivity(),R.raw.succes_sound);
        mediaPlayer.start();
        // Replaces the done button's listener so finishing also stops the success sound.
        done.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

        successSingleDigiteBat.setVisibility(View.GONE);
                getActivity().finish();
                mediaPlayer.stop();}
        });
        } else if (status.equalsIgnoreCase("closed")) {
        Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();

        } else {
        Toast.makeText(getContext(), "No Bet", Toast.LENGTH_SHORT).show();
        }
        } else {
        onFailure(call, new HttpException(response));
        }
        }

@Override
public void onFailure(Call<DataResponse> call, Throwable t) {
        submitSingleDigite.setEnabled(true);
        Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
        progressBar.hideDiaolg();
        }
        });
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * One dispatcher for this fragment's views and for rows in both adapters, chosen by view id. Row
 * positions come from the view tag.
 */
@Override
public void onClick(View view) {



        // Debounce: the button is disabled before validating and re-enabled on the main looper
        // 3000 ms later. A second tap within that time finds it disabled and is ignored.
        if(view.getId()==R.id.submitSingleDigite){
        if (view.isEnabled()) {
        view.setEnabled(false);
        singleValidation();
        new Handler().postDelayed(() -> view.setEnabled(true), 3000);
        }
        }else if (view.getId() == R.id.succesBtnSingleDigite) {
        successSingleDigiteBat.setVisibility(View.GONE);
        getActivity().finish();
        } else if (view.getId() == R.id.SingleDigitetextView) {
        if(isfirst){
        showDialog();
        }else{
        dialog.show();
        // Refreshes the reused dialog with the current candidates and the selection, which row
        // deletes may have changed.
        numberListAdapter.setData(gameNumberModels,list);
        }



        } else if (view.getId() == R.id.layout_Selection) {
        // Toggles the tapped number, takes the adapter's full selection, and recomputes the total.
        // For example, amount "5" with 2 selected shows "₹10/-".
        int pos = (int) view.getTag();
        numberListAdapter.setselected(pos);
        list = numberListAdapter.getallSelectedItem();
        amount = edtSinglePoints.getText().toString();
        // Empty amount: rows get "-". The shown total is left as it was.
        if (amount.isEmpty()) {
        amount = "-";
        } else {
        if (list.size() > 0) {
        totalAmountGame = String.valueOf((Integer.parseInt(amount) * list.size()));
        openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
        } else {
        amount = "-";
        openGameTotalAmount.setText("₹0/-");
        }

        }


        adapter.setData(list, amount);
        updateSelectedNumbersText();
        }
        else if(view.getId()==R.id.okSingleDigit){

        dialog.dismiss();
        }
        else if(view.getId()==R.id.deleteMultiList){
        try{
        int pos = (int) view.getTag();
                list.remove(pos);
        amount = edtSinglePoints.getText().toString();
        if (amount.isEmpty()) {
        amount = "-";
        } else {
        // Same total rule as a selection tap, applied after the removal.
        if (list.size() > 0) {
        totalAmountGame = String.valueOf((Integer.parseInt(amount) * list.size()));
        openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
        } else {
        amount = "-";
        openGameTotalAmount.setText("₹0/-");
        }

        }
        adapter.setData(list, amount);
        updateSelectedNumbersText();
        }catch (Exception e){

        }
        }
        }





    /**
     * Starline submit. It sends the starline market type and bet time instead of BetType,
     * GamechoiceId and MarketName. Only a failed request (no reply or an HTTP error status)
     * re-enables submit here. Otherwise the 3-second timer in onClick does it.
     */
    public void openGameStartLine() {
        // Read outside the try. The selection exists because validation required a non-empty list,
        // which only the dialog adapter fills.
        List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
        try {

            jsonArray = new JsonArray();
            for (int i = 0; i < selectedbid.size(); i++) {

                JsonObject jsonObjectOne = new JsonObject();
                jsonObjectOne.addProperty("number", selectedbid.get(i).getNumber());
                jsonObjectOne.addProperty("amount", amount);
                jsonArray.add(jsonObjectOne);
            }
            // Reuses the shared body object, so these keys replace values from any earlier submit.
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("GameId", "1");
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            // Static market type chosen in the starline screen. It also picked the minimum during
            // validation.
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

                        // Only "success" is matched; every other status, including "closed", shows
                        // "No Bet".
                        if (status.equalsIgnoreCase("success")) {
                            mutablelivedata();
                            successSingleDigiteBat.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer=MediaPlayer.create(getActivity(),R.raw.succes_sound);
                            mediaPlayer.start();
                            done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    successSingleDigiteBat.setVisibility(View.GONE);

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
                    submitSingleDigite.setEnabled(true);
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the selection in the numbers field, joined with ", " and skipping null numbers.
     * Numbers 3 and 7 give "3, 7"; an empty or null list clears the field.
     */
    private void updateSelectedNumbersText() {
        try {
            if (SingleDigitetextView == null) return;

            if (list == null || list.size() == 0) {
                SingleDigitetextView.setText("");
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                GameNumberModel item = list.get(i);
                String number = item.getNumber();
                if (number != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(number);
                }
            }
            SingleDigitetextView.setText(sb.toString());
        } catch (Exception ignored) {
        }
    }
}
