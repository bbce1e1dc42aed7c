/*
 * Builds an open-market betting screen: the user types a string of two-digit numbers and one stake
 * per number, and the fragment turns them into a list shown by OpenGameListAdapter with a running
 * total. The Continue button checks that total against the wallet balance, the admin minimum and
 * maximum and the member's betting status, then posts every number with the same stake. The fields
 * list, amount and totalAmountGame are shared by the text watchers, the row delete handler and the
 * submit path, and each of them rewrites all three together. The limits and the status come from
 * DataViewModel observers, and the wallet balance comes from a Room observer that writes
 * HomePageActivity.wallet_amt. onCreateView registers these observers before it attaches the
 * Continue handler.
 */
package com.evvenia.TabFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AdapterClasses.OpenGameListAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.GameNumberModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;
import com.evvenia.Utility.JsonDeserializer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so adapter rows can report delete taps back through onClick.
 */
public class OpenGameFragment extends Fragment implements View.OnClickListener{
    View view;
    EditText number_betting,number_amount;
    RecyclerView game_list_recycler;
    /**
     * Numbers currently shown, one two-digit entry each; the same list is handed to the adapter
     * and passed again through setData after each change.
     */
    List<GameNumberModel> list = new ArrayList<>();
    /**
     * Holds the per-number stake text; the clearing branches below set it to "-" or "0".
     */
    String amount = "";String memberId = "";
    /**
     * Stake times entry count, e.g. a stake of 10 with three numbers gives 30; it is compared with
     * the wallet on submit and sent as totalAmountGame.
     */
    int totalAmountGame = 0;
    TextView openGameTotalAmount;
    /**
     * Request body and its bet array; the body object is kept between submissions and rewritten
     * each time.
     */
    JsonObject jsonObject = new JsonObject();
    JsonArray jsonArray = new JsonArray();
    ProgressBar progressBar;
    CardView crad_view;
    RelativeLayout layoyParent;
    Button success_btn;
    OpenGameListAdapter adapter;
    LinearLayoutManager llm;
    String gameName = "Open Game";
    DataViewModel mainViewModel;
    TextView openGameContinue;
    String marketId = "";
    String gameId = "";
    /**
     * Sent unchanged as GamechoiceId with every request.
     */
    String gameChoiceId = "2";
    String marketName = "";String marketStatus = "";
    private RoomViewModel roomViewModel;
    /**
     * Both limits stay 0 until the admin details observer delivers values that parse.
     */
    int minimumbettingamount = 0;
    int maximumbettingamount = 0;
    /**
     * Set from the first profile entry; submit refuses unless it equals Active, ignoring case.
     */
    String bettingstatus="";
    View.OnClickListener onClickListener;
    public OpenGameFragment() {
        // Required empty public constructor: the system re-creates the fragment through it and
        // gives it back the arguments the constructor below stored.
    }

    /**
     * Stores the market values both in fields and in the arguments bundle; marketId is not put in
     * the bundle, and onCreateView reads it from the activity's intent instead.
     */
    public OpenGameFragment(String marketId,String gameId,String marketName,String marketStatus){
        this.marketId = marketId;
        this.gameId = gameId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_game, container, false);
        // Reading the arguments lets the values survive when the system re-creates the fragment
        // through the empty constructor.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameId");
            marketName = getArguments().getString("marketName");
            marketStatus = getArguments().getString("marketStatus");
        }
        // Must be set before init, which hands it to the adapter.
        onClickListener = this;
        // init runs first because it looks up roomViewModel and the views that the observers and
        // the button handler use.
        init();
        mutablelivedata();
        roomdatabase();
        openGameBetting();
        SharedPreferences sh_user = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = sh_user.getString("CustomerId","");
        // Replaces any marketId given to the constructor with the one carried by the hosting
        // activity's intent.
        marketId = getActivity().getIntent().getStringExtra("marketId");
        return view;
    }


    /**
     * Builds the JSON body from list and amount, serializes it and posts it, so every entry
     * carries the same stake. Only the Continue handler calls it, after its checks and with the
     * button already disabled.
     */
    public  void openGame() {
        try {
            // Start from an empty bet list so a retried request does not repeat numbers
            jsonArray = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", list.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }

            // Gson's add and addProperty replace members of the same name, so the reused object
            // holds only this submission's values.
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId",memberId);
            jsonObject.addProperty("MarketId",marketId);
            jsonObject.addProperty("GameId",gameId);
            jsonObject.addProperty("GamechoiceId",gameChoiceId);
            jsonObject.addProperty("status","Active");
            jsonObject.addProperty("MarketName",marketName);
            jsonObject.addProperty("GameName",gameName);
            jsonObject.addProperty("totalAmountGame",totalAmountGame);
            jsonObject.addProperty("BetType","Open");

            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            // Both callbacks hide the dialog again.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // The dialog is hidden and the button re-enabled first; the context check then
                    // skips the toasts when the fragment is no longer attached.
                    progressBar.hideDiaolg();
                    openGameContinue.setEnabled(true);
                    if (getContext() == null) return;

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String status = response.body().getStatus();
                            // Only a status of success, in any case, counts as placed; closed gets
                            // its own message, and any other value or a null status gets a generic
                            // one.
                            if (status != null && status.equalsIgnoreCase("success")) {
                                Toast.makeText(getContext(), "Open Game Bet Success", Toast.LENGTH_SHORT).show();
                                // Registers the activity-scoped view model observers again after a
                                // placed bet.
                                mutablelivedata();
                                // Swaps the form for the success card; the card's button closes
                                // the host activity.
                                crad_view.setVisibility(View.VISIBLE);
                                layoyParent.setVisibility(View.GONE);
                                success_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        crad_view.setVisibility(View.GONE);
                                        getActivity().finish();
                                    }
                                });
                            } else if (status != null && status.equalsIgnoreCase("closed")) {
                                Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Betting failed. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Server response is empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    progressBar.hideDiaolg();
                    openGameContinue.setEnabled(true);
                    if (getContext() == null) return;
                    // DNS failures and timeouts get their own messages; any other throwable gets a
                    // generic one.
                    if (t instanceof UnknownHostException) {
                        Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    } else if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getContext(), "Request timeout. Please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Connection error. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, sets up the list adapter and adds watchers to the number and amount
     * fields; it needs view inflated and onClickListener set.
     */
    public void init(){
        roomViewModel = new ViewModelProvider(getActivity()).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        openGameContinue = view.findViewById(R.id.openGameContinue);
        number_betting = view.findViewById(R.id.number_betting);
        number_amount = view.findViewById(R.id.number_amount);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        crad_view = view.findViewById(R.id.open_game_success_layout);
        success_btn = view.findViewById(R.id.sucess_opne_game_btn);
        layoyParent = view.findViewById(R.id.layoyParent);

        // The success card stays hidden until a bet is placed.
        crad_view.setVisibility(View.GONE);
        llm = new LinearLayoutManager(getContext());
        game_list_recycler.setLayoutManager(llm);
        adapter = new OpenGameListAdapter(list,getContext(),onClickListener);
        game_list_recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        number_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the total is recomputed from the new stake and the current
                // list size, e.g. a stake of 5 with four numbers gives 20.
                if (!s.toString().isEmpty()){

                    amount = s.toString();
                    totalAmountGame = Integer.parseInt(amount) * list.size();

                    openGameTotalAmount.setText(String.valueOf(totalAmountGame));
                    if (!s.toString().equalsIgnoreCase("amount")){
                        // The adapter gets the new stake only when there are numbers to show.
                        if (list.size()>0){

                            adapter.setData(list,s.toString());
                        }
                    }
                }else{
                    // An empty stake field shows a total of 0 and passes "-" to the adapter as the
                    // stake.
                    amount = "-";
                    adapter.setData(list,amount);
                    openGameTotalAmount.setText("0");
                }
            }
        });

        number_betting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()){
                    // Takes the stake from the amount field and uses 0 when that is empty, so the
                    // total stays 0 until a stake is typed.
                    amount = number_amount.getText().toString();
                    if (amount.isEmpty()){
                        amount = "0";
                    }
                    // Only even lengths rebuild the list, so the earlier pairs stay shown while
                    // the last digit has no partner. E.g. "1234" gives 12 and 34, typing 5 leaves
                    // them, and typing 6 gives 12, 34 and 56.
                    if (isEvenLength(s.length())){
                        List<String> temp = splitEqually(s.toString(),2);
                        // The whole list is rebuilt from the text on each change, replacing any
                        // rows deleted by hand.
                        list.clear();
                        for (int i = 0 ;i<temp.size();i++){
                            list.add(new GameNumberModel(temp.get(i),false));
                        }
                        totalAmountGame = Integer.parseInt(amount)*list.size();

                        openGameTotalAmount.setText(String.valueOf(totalAmountGame));
                        adapter.setData(list,amount);
                    }
                }else{
                    // Clearing the numbers empties the list, resets the stake and total to 0 and
                    // shows 0.
                    list.clear();
                    amount = "0";
                    totalAmountGame = 0;
                    adapter.setData(list,amount);
                    openGameTotalAmount.setText(amount);

                }
            }
        });

        openGameTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Gets the activity-scoped DataViewModel and observes profile and admin data with the activity
     * as lifecycle owner, so updates keep arriving for as long as the activity lives.
     */
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(getActivity(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals!=null){
                    if (profileDetailsModals.size()>0){
                        // Takes the betting status from the first profile entry and stores the
                        // whole list through roomViewModel.
                        ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                        bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                        roomViewModel.InsertProfileDetailList(profileDetailListTable);

                    }
                }
            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels!=null){
                    if (adminDetaisModels.size()>0){
                        // Parse failures are swallowed, which leaves the earlier limits in place,
                        // initially 0.
                        try {
                            minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                            maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                        }catch (Exception e){

                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the wallet balance of the first stored profile into the static
     * HomePageActivity.wallet_amt, which the submit handler parses on each tap.
     */
    public void roomdatabase(){
        roomViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables!=null){
                    if (profileDetailListTables.size() > 0 ){
                        HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    }
                }
            }
        });
    }

    /**
     * Cuts text into pieces of size characters, the last possibly shorter: "12345" with size 2
     * gives 12, 34 and 5, and the capacity is (5 + 2 - 1) / 2 = 3, the ceiling of length over
     * size.
     */
    public List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }

    /**
     * Also true for 0, but the number watcher only calls it with non-empty text.
     */
    private boolean isEvenLength(int length) {
        if (length%2 == 0)
            return true;
        return false;
    }

    /**
     * Attaches the Continue handler, which runs the checks in order and submits only when all of
     * them pass.
     */
    private void openGameBetting() {
        openGameContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling on the first tap stops repeated taps from sending the same bets twice
                // while one is being handled.
                if (!v.isEnabled()) return;
                v.setEnabled(false);
                // A market status of Close, in any case, stops betting before the fields are read.
                if ("Close".equalsIgnoreCase(marketStatus)){
                    Toast.makeText(getContext(), "Betting has been close on today", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                }else{
                    // Both fields must be non-blank after trimming; the non-short-circuit |
                    // evaluates both sides.
                    if (!(number_betting.getText().toString().trim().isEmpty() | number_amount.getText().toString().trim().isEmpty())) {
                        if ((number_betting.length() != 0 | !number_amount.getText().toString().isEmpty())) {
                            // The wallet text stored by the Room observer is parsed as an int.
                            int current_amount = Integer.parseInt(HomePageActivity.wallet_amt);
                            // A total of 0 means no numbers or a zero stake, and it is refused.
                            if (totalAmountGame!=0){
                                if (totalAmountGame<=current_amount){
                                    // Checks the wallet first, then the minimum, the maximum and
                                    // the status; e.g. with limits of 10 and 5000, a stake of 5
                                    // fails at the minimum even when the status is also inactive.
                                    if (Double.parseDouble(amount) < minimumbettingamount) {

                                        Toast.makeText(getActivity(),"Minimum betting amount is "+String.valueOf(minimumbettingamount),Toast.LENGTH_SHORT).show();

                                    }else if (Integer.parseInt(amount) > maximumbettingamount) {
                                        Toast.makeText(getContext(),"maximum betting amount is "+String.valueOf(maximumbettingamount),Toast.LENGTH_SHORT).show();
                                    }else if (!  bettingstatus.equalsIgnoreCase("Active")){
                                        Toast.makeText(getActivity(),"You Betting has been deactivated.Please Contact Admin to reactivate your Betting",Toast.LENGTH_LONG).show();
                                    }else{

                                        openGame();
                                        // The reply re-enables the button.
                                        return;
                                    }
                                }else{
                                    Toast.makeText(getContext(),"Insufficient Fund on Wallet",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(getContext(),"please Enter Amount",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(),"Please Enter Fields",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getContext(),"Please enter valid details ",Toast.LENGTH_SHORT).show();
                    }
                }
                // Re-enables the button 3000 ms after a refused tap. For a submitted bet, the
                // response callbacks re-enable it instead.
                new Handler().postDelayed(() -> v.setEnabled(true), 3000);
            }
        });
    }



    /**
     * Handles delete taps from adapter rows, reading the row's position from the view's tag.
     */
    @Override
    public void onClick(View v) {

        if (v.getId()== R.id.deleteMultiList){
                try {
                    int pos = (int) v.getTag();
                    // pos is an int, so remove deletes by index, not by value.
                    list.remove(pos);
                    amount = number_amount.getText().toString();
                    // Recomputes the total from the stake field for the rows that remain; an empty
                    // stake field or an emptied list sets the stake to "-", and an emptied list
                    // also resets the total to 0.
                    if (amount.isEmpty()){
                        amount = "-";
                    }else {
                        if (list.size() > 0) {
                            totalAmountGame = Integer.parseInt(amount) * list.size();
                            openGameTotalAmount.setText(String.valueOf(totalAmountGame));
                        } else {
                            amount = "-";
                            totalAmountGame = 0;
                            openGameTotalAmount.setText("0");
                        }
                    }

                    adapter.setData(list,amount);
                }catch (Exception e){

                }



        }
    }
}
