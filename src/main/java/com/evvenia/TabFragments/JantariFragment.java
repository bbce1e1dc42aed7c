/*
 * Collects a bet amount for each number in a five-column grid, keeps a running total as amounts
 * are typed, and on Continue sends all filled rows as one JSON bet. The fragment is itself the
 * TextWatcher handed to JantariAdapter. beforeTextChanged records a field's old value and
 * onTextChanged adds the difference to totalamount. Several pieces of state are shared with other
 * classes: the row views come from the static jantariViewmodels list, the numbers from
 * GameCategoriesActivity.countingList, and the wallet balance from HomePageActivity.wallet_amt,
 * which the Room observer writes. LiveData observers fill in bettingstatus and the betting limits
 * that onClick and getLotties check. A tap on Continue flows through onClick, jantaribet and
 * getLotties, then to the server call, and on success to the confirmation card.
 */
package com.evvenia.TabFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvenia.Activity.GameCategoriesActivity;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AdapterClasses.JantariAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.JantariViewmodel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;
import com.evvenia.Utility.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JantariFragment extends Fragment implements View.OnClickListener, TextWatcher {
    View view;
    RecyclerView countingRecycler;
    GridLayoutManager gridLayoutManager;
    JantariAdapter adapter;
    List<String> countingList = new ArrayList<>();
    TextView btn_continitue, jan_total_amt;
    EditText txtlottryamount;

    /**
     * Sum of all amount fields, kept up to date by the watcher rather than recomputed. jantaribet
     * compares it with the wallet, and it is sent as totalLotteriesAmount.
     */
    int totalamount = 0;
    JsonArray jsonArray;
    /**
     * The outer request body. getLotties declares a local jsonObject for each row inside its loop,
     * which hides this field there.
     */
    JsonObject jsonObject = new JsonObject();
    ProgressBar progressBar;
    String game_name = "Jodi Bat";
    /**
     * Both limits stay 0 until admin details arrive. With a maximum of 0, any positive amount
     * takes the "above maximum" branch in getLotties. For example, amount 10 is not below 0 but is
     * above 0.
     */
    int minimumbettingamount = 0;
    int maximumbettingamount = 0;
    String marketId = "", gameId = "", marketName = "", marketStatus = "";
    String memberId;
    RelativeLayout layoytParent;
    CardView crad_view;
    AppCompatButton success_btn;
    private RoomViewModel roomViewModel;
    DataViewModel mainViewModel;
    /**
     * Empty until the profile observer fills it, so onClick refuses to bet until a profile
     * reporting "Active" has been received.
     */
    String bettingstatus = "";

    /**
     * Static, so one list is shared by every instance and outlives any single fragment. getLotties
     * walks all of its entries.
     */
    public static List<JantariViewmodel> jantariViewmodels = new ArrayList<>();


    public JantariFragment() {
        // Required empty public constructor: the system re-creates the fragment through it and
        // gives it back the arguments the constructor below stored.
    }

    /**
     * The bundle carries gameId, marketName and marketStatus. onCreateView takes marketId from the
     * hosting activity's intent instead.
     */
    public JantariFragment(String marketId, String gameId, String marketName, String marketStatus) {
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_jantari, container, false);
        if (getArguments() != null) {
            gameId = getArguments().getString("gameId");
            marketName = getArguments().getString("marketName");
            marketStatus = getArguments().getString("marketStatus");
        }
        // The member id comes from the "CustomerDetails" preferences and is empty when no
        // "CustomerId" has been stored.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        marketId = getActivity().getIntent().getStringExtra("marketId");
        // Must be assigned before the adapter is built below, because the adapter receives this
        // watcher for the amount fields.
        textWatcher = this;
        // init has to run first, since btn_continitue and countingRecycler are used right after
        // it.
        init();

        btn_continitue.setOnClickListener(this);
        mutablelivedata();

        roomdatabase();

        gridLayoutManager = new GridLayoutManager(getContext(), 5);
        countingRecycler.setLayoutManager(gridLayoutManager);
        adapter = new JantariAdapter(getContext(), GameCategoriesActivity.countingList, textWatcher);
        countingRecycler.setAdapter(adapter);
        return view;
    }


    public void init() {
        // Both ViewModels are scoped to the activity, so other fragments of the same activity
        // share these instances.
        roomViewModel = new ViewModelProvider(getActivity()).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        countingRecycler = view.findViewById(R.id.countingRecycler);
        btn_continitue = view.findViewById(R.id.btn_continitue);
        jan_total_amt = view.findViewById(R.id.jan_total_amt);
        layoytParent = view.findViewById(R.id.layoytParent);
        crad_view = view.findViewById(R.id.jantari_card_view_success);
        success_btn = view.findViewById(R.id.sucess_jantari_game_btn);
    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);

        // Observers are bound to the activity's lifecycle, not to this fragment's view.
        mainViewModel.profileDetails().observe(getActivity(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    // Only the first profile entry's betting status is read. The whole list is
                    // then stored through roomViewModel.
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);

                }


            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {


                    // The limits arrive as strings. If the minimum fails to parse, the maximum is
                    // not attempted, and both keep their previous values.
                    try {
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    } catch (Exception ex) {
                    }
                }

            }
        });
    }

    public void roomdatabase() {
        roomViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {

                    // The balance is stored as a string in a static field and parsed by jantaribet
                    // when a bet is placed.
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();


                }
            }
        });
    }

    int previousvalue;
    TextWatcher textWatcher;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_continitue) {
            // Checks run in order: closed market first, then inactive betting, then the total and
            // wallet checks in jantaribet. Only the first failing check is reported.
            if (marketStatus.equalsIgnoreCase("Close")) {
                Toast.makeText(getContext(), "Betting has been close on today", Toast.LENGTH_SHORT).show();
            } else if (!bettingstatus.equalsIgnoreCase("Active")) {
                Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
            } else {
                jantaribet();
            }

        }

    }

    /**
     * Builds the rows array from the filled amount fields, checks each amount against the limits,
     * and sends the bet only if no row broke a limit.
     */
    public void getLotties() {
        jsonArray = new JsonArray();
        int number = 0;
        boolean isminbetting = false;
        boolean ismaxbetting = false;
        for (int i = 0; i < jantariViewmodels.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            // Each entry holds the row's views, and the number text and amount field are found
            // inside them by id.
            TextView txtlottries = jantariViewmodels.get(i).getViewtext().findViewById(R.id.listCounting);
            txtlottryamount = jantariViewmodels.get(i).getViewetxt().findViewById(R.id.jan_enumber);
            // Rows with an empty amount are skipped entirely, neither checked nor sent.
            if (!txtlottryamount.getText().toString().isEmpty()) {
                jsonObject.addProperty("LottryNumber", txtlottries.getText().toString());
                jsonObject.addProperty("Lottryamount", txtlottryamount.getText().toString());
                // If the amount or the number fails to parse, the limit checks for that row are
                // skipped, but the row is still added to the array below.
                try {
                    int amount = Integer.parseInt(txtlottryamount.getText().toString());
                    number = Integer.parseInt(txtlottries.getText().toString());
                    // The conditions are exclusive, so an amount below the minimum is not also
                    // tested against the maximum.
                    if (amount < minimumbettingamount) {
                        isminbetting = true;
                    } else if (amount > maximumbettingamount) {
                        ismaxbetting = true;
                    }

                } catch (Exception ex) {

                }

                jsonArray.add(jsonObject);
            }
        }
        // A minimum violation is reported ahead of a maximum one, and in both cases nothing is
        // sent. For example, with limits 10 and 5000, rows of 5 and 6000 show only the minimum
        // message.
        if (isminbetting) {
            Toast.makeText(getActivity(), "Enter Minimum Betting " + minimumbettingamount + " For Number " + number, Toast.LENGTH_LONG).show();

        } else if (ismaxbetting) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        }
        else {

            // Every field except the lottery rows comes from fragment state. totalLotteriesAmount
            // is the watcher's running total, not a sum of the rows just added.
            jsonObject.add("Lottries", jsonArray);
            jsonObject.addProperty("Memberid", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", gameId);
            jsonObject.addProperty("status", "Active");

            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", game_name);
            jsonObject.addProperty("totalLotteriesAmount", totalamount);
            // The API method takes the body as a serialized string rather than a JSON object.
            String mainJsonString = JsonDeserializer.serializeJson(jsonObject);

            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setJantariBettingDetails(mainJsonString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // The dialog is hidden before the detach check, so it does not stay on screen
                    // if the fragment has left its activity.
                    progressBar.hideDiaolg();
                    // A detached fragment has no activity to show toasts or finish.
                    if (getActivity() == null) return;

                    if (response.isSuccessful() && response.body() != null) {
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            // After a successful bet the profile and admin observers are
                            // registered again.
                            mutablelivedata();
                            Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                            // The confirmation card replaces the form, and its button closes the
                            // host activity.
                            crad_view.setVisibility(View.VISIBLE);
                            layoytParent.setVisibility(View.GONE);
                            success_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    crad_view.setVisibility(View.GONE);
                                  getActivity().finish();
                                }
                            });
                        } else if (status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getActivity(), "Market is closed on today", Toast.LENGTH_SHORT).show();

                        }

                        else {
                            Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getActivity(), "Server error. Please try again later.", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        progressBar.hideDiaolg();
                        return;
                    }
                    Toast.makeText(getActivity(), "Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        }


    }

    public void jantaribet() {
        // Throws NumberFormatException if the stored balance is null or not a whole number.
        int current_amount = Integer.parseInt(HomePageActivity.wallet_amt);

        // A zero total asks for an amount. Otherwise the total may equal the balance but not
        // exceed it. For example, with a wallet of 500, a total of 500 proceeds and 600 is
        // refused.
        if (totalamount != 0) {
            if (totalamount <= current_amount) {
                getLotties();

            } else {
                Toast.makeText(getContext(), "Insufficient Fund on Wallet", Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(getContext(), "please Enter Amount", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stores the field's content before the edit so onTextChanged can replace the old amount
        // with the new one. An empty field counts as 0.
        if (!s.toString().isEmpty()) {
            previousvalue = Integer.parseInt(s.toString());
        } else {
            previousvalue = 0;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        if (string.isEmpty()) {
            string = "0";
        }
        // One previousvalue is shared by all fields. This works because each beforeTextChanged is
        // followed by the matching onTextChanged for the same field. For example, going from 25 to
        // 250 gives total - 25 + 250, and clearing a field subtracts its old value.
        totalamount = totalamount - previousvalue + Integer.parseInt(string);
        jan_total_amt.setText(String.valueOf(totalamount));


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
