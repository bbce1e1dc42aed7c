/*
 * Lets a user pick numbers from the double-digit list in a searchable dialog, enter one amount
 * that applies to each of them, and post the bet to the server. Selections made through
 * NumberListAdapter in the dialog are copied into list, which OpenGameListAdapter shows on the
 * main screen and which sets the running total of amount × count. LiveData observers supply the
 * number catalogue, the admin minimum and maximum, the member's betting status and the wallet
 * balance. jAnkValidation checks these before openGame sends the JSON request. Clicks from the
 * submit button, the dialog rows and the delete icons all arrive in the one onClick method, keyed
 * by view id.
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
 * The fragment is its own click listener, and it is also handed to both adapters as
 * onClickListener, so row selection and delete clicks reach onClick.
 */
public class DoubleDigitFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView date, numberTextView;
    TextView submitSingleDigite;
    TextView submit;
    RadioGroup radio_group_jodi_ank_type;
    RadioButton open, close;
    LinearLayout parentLayout;
    RecyclerView game_list_recycler;
    OpenGameListAdapter adapter;
    TextView openGameTotalAmount;
    RelativeLayout scrollview;
    EditText points;
    String bettype = "";
    String number = "";
    String gameName = "Double Digit";
    /**
     * Full number catalogue from the view model's double-digit LiveData; the dialog adapter
     * filters it and selects from it.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<Integer> numberarrray = new ArrayList<>();
    JsonArray jsonArray = new JsonArray();
    /**
     * Per-number amount as typed. When the field is empty it becomes "-", and that placeholder is
     * what OpenGameListAdapter receives.
     */
    String amount = "0";
    JsonObject jsonObject = new JsonObject();
    /**
     * Numbers currently selected. Each dialog row click replaces it with the adapter's full
     * selected set, and delete clicks remove entries by index. Its size multiplies the amount to
     * give totalAmountGame.
     */
    List<GameNumberModel> list = new ArrayList<>();
    Dialog dialog;
    TextView okSingleDigit;
    NumberListAdapter numberListAdapter;
    CardView success;
    Button succesBtn;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    String memberId;
    private RoomViewModel roomViewModel;
    DataViewModel mainViewModel;
    String jodiPoints;
    /**
     * String form of amount × list.size(); for example, 50 with 3 numbers gives "150". It is
     * recomputed only when the amount field is non-empty and at least one number is selected, so
     * otherwise it keeps its last value.
     */
    String totalAmountGame;
    public TextView wallet_balanceToolbar;
    /**
     * Stays 0 until the admin details deliver parseable numbers. While maximumbettingamount is
     * also 0, every positive amount fails the maximum check in jAnkValidation.
     */
    private int minimumbettingamount = 0;
    String lastsearchtext = "";
    int maximumbettingamount = 0;
    /**
     * Taken from the first profile record. Validation accepts only "Active" (ignoring case), so
     * betting is blocked until profile data has arrived.
     */
    String bettingstatus = "";
    /**
     * True until showDialog has built the dialog once; later taps on the number field show that
     * same dialog again.
     */
    boolean isfirst = true;
    View.OnClickListener onClickListener;
    String marketId;
    String gameId;
    String gameChoiceId;
    String marketName;
    String marketStatus;
    TextView toolbarTitle;

    public DoubleDigitFragment() {
    }

    /**
     * The market and game values go into the argument bundle rather than straight into fields, so
     * onCreateView reads them the same way when the framework recreates the fragment through the
     * no-argument constructor.
     */
    public DoubleDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("gameChoiceId", gameChoiceId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        setArguments(args);
    }

    ImageView titleicon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() returns null if the no-argument constructor was used without
        // setArguments, so these reads rely on the five-value constructor.
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        view = inflater.inflate(R.layout.fragment_double_digit, container, false);
        // An empty string is used when no customer id has been saved; it is sent as MemberId in
        // the bet request.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        onClickListener = this;
        // init must run before mutablelivedata, because the wallet observer writes into
        // wallet_balanceToolbar, which init looks up.
        init();
        mutablelivedata();
        Calendar calendar = Calendar.getInstance();
        // Shows today's date in the device locale's full date style.
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);
        return view;

    }

    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        scrollview = view.findViewById(R.id.scrollview);
        // Scoped to this fragment; the profile observer uses it to cache profile records in Room.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        date = view.findViewById(R.id.todayDateDoubleDigite);
        numberTextView = view.findViewById(R.id.DoubleDigiteNumbertextView);
        points = view.findViewById(R.id.doubledigitPoints);
        success = view.findViewById(R.id.successDoubleDigiteBat);
        success.setVisibility(View.GONE);
        succesBtn = view.findViewById(R.id.succesBtnDoubleDigite);
        parentLayout = view.findViewById(R.id.parentDoubleDigite);
        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);
        submitSingleDigite.setOnClickListener(this::onClick);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(llm);
        // The adapter starts on the same list object. Later selections replace list with a new
        // object, so each change is pushed to the adapter with setData.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        numberTextView.setOnClickListener(this::onClick);
        adapter.notifyDataSetChanged();
        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total as typed amount × selected count; for example, "20" with 4
                // numbers shows ₹80/-.
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                    if (!s.toString().equalsIgnoreCase("amount")) {
                        // With nothing selected, the adapter is not updated; only the total label
                        // changes.
                        if (list.size() > 0) {
                            adapter.setData(list, s.toString());
                        }
                    }
                } else {
                    // An empty field shows a zero total and sends the "-" placeholder to the
                    // adapter; totalAmountGame keeps its previous value.
                    amount = "-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("₹0/-");
                }
            }
        });
    }

    /**
     * Registers the observers that feed profile, catalogue, limits and wallet data. It is called
     * from onCreateView and again after a successful bet.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile record is used. It is cached in Room, and its wallet
                // balance goes into the static HomePageActivity.wallet_amt, which jAnkValidation
                // parses, and into FetchDataRepository.walletbalance.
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
        mainViewModel.getdoubledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null) {
                    gameNumberModels = gameNumberModels1;
                }
            }
        });
        // These observers are bound to the activity's lifecycle, not to the fragment's view
        // lifecycle.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null) {
                    if (adminDetaisModels.size() > 0) {
                        // Parse failures are ignored, leaving both limits at their previous values
                        // (0 at first).
                        try {
                            minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                            maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        mainViewModel.getwalletbalance().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Shows the balance with a rupee sign in the toolbar; a null value leaves the
                    // text unchanged.
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }


    /**
     * Builds the searchable number dialog. NumberListAdapter receives the full catalogue, the
     * current selection and the shared click listener, so taps on its rows are handled in onClick.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        // Full width and content height, centred on a transparent background so the layout's own
        // shape shows.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        EditText editText = dialog.findViewById(R.id.editSearch);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okSingleDigit = dialog.findViewById(R.id.okSingleDigit);
        okSingleDigit.setOnClickListener(this);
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
                lastsearchtext = charSequence.toString();
                // Each keystroke re-filters the dialog list through the adapter's Filter; the text
                // is also kept in lastsearchtext.
                numberListAdapter.getFilter().filter(charSequence);
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // From here on, taps on the number field reuse this dialog instead of building a new one.
        isfirst = false;
    }

    /**
     * Sends every selected number with the same amount. totalAmountGame is sent as last computed.
     * Only a "success" status switches to the confirmation card and plays the sound. "closed"
     * shows a toast, and other statuses show "No Bet".
     */
    public void openGame() {
        try {
            // Start each submission with a fresh bid list so retries do not resend earlier bids
            jsonArray = new JsonArray();
            // Numbers come from the dialog adapter's selection, not from list. The adapter exists
            // at this point because validation requires a non-empty list, and list is only filled
            // through that adapter. Every entry carries the same amount string.
            List<GameNumberModel> selectedbid = numberListAdapter.getallSelectedItem();
            for (int i = 0; i < selectedbid.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("number", selectedbid.get(i).getNumber());
                jsonObject.addProperty("amount", amount);
                jsonArray.add(jsonObject);
            }
            // The field object is reused across submissions, and add and addProperty replace
            // members with the same name, so a resubmission overwrites each value instead of
            // adding duplicates.
            this.jsonObject.add("openGame", jsonArray);
            this.jsonObject.addProperty("MemberId", memberId);
            this.jsonObject.addProperty("MarketId", marketId);
            this.jsonObject.addProperty("GamechoiceId", "2");
            this.jsonObject.addProperty("GameId", "1");
            this.jsonObject.addProperty("status", "Active");
            this.jsonObject.addProperty("MarketName", marketName);
            this.jsonObject.addProperty("GameName", gameName);
            this.jsonObject.addProperty("totalAmountGame", totalAmountGame);
            // The request body is serialized to a string before it is passed to
            // setOpenGameDetails.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // A non-2xx response is sent to onFailure as an HttpException, so it hides the
                    // progress dialog and shows the same network toast as a transport error.
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Re-registers the observers, then swaps the form for the confirmation
                            // card.
                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            // The confirmation button closes the whole host activity and stops the
                            // success sound.
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
     * Checks run in a fixed order, and only the first one that fails reports. For example, with
     * amount 10, minimum 10, maximum 5000, status Active, 3 numbers and a wallet of 25, the total
     * of 30 exceeds 25 and the user sees "Insufficient Amount Wallet".
     */
    public void jAnkValidation() {
        // HomePageActivity.wallet_amt must hold an integer string when submit is pressed; the
        // profile observer sets it.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        jodiPoints = points.getText().toString().trim();
        if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else if (marketStatus.equalsIgnoreCase("Close")) {
            Toast.makeText(getActivity(), "This Market Betting has been closed", Toast.LENGTH_LONG).show();
        } else if (jodiPoints.isEmpty()) {
            points.setError("Please enter amount");
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(jodiPoints) <= 0) {
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) < minimumbettingamount) {

            Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimumbettingamount), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        } else if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(totalAmountGame) <= currentAmount) {
            openGame();
        } else {
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitSingleDigite) {
            if (view.isEnabled()) {
                // The button stays disabled for 3 seconds after each press, whatever validation or
                // the request returns, so quick repeat taps cannot submit twice.
                view.setEnabled(false); // Disable the button
                jAnkValidation();
                new Handler().postDelayed(() -> view.setEnabled(true), 3000);
            }
        } else if (view.getId() == R.id.succesBtnSingleDigite) {
            success.setVisibility(View.GONE);
            getActivity().finish();
        } else if (view.getId() == R.id.okSingleDigit) {
            dialog.dismiss();
        } else if (view.getId() == R.id.DoubleDigiteNumbertextView) {
            // The first tap builds the dialog. Later taps show it again and hand the adapter the
            // catalogue and the current selection once more.
            if (isfirst) {
                showDialog();
            } else {
                dialog.show();
                numberListAdapter.setData(gameNumberModels, list);
            }
        } else if (view.getId() == R.id.layout_Selection) {
            // The row's tag holds its position in the dialog adapter. After the selection is
            // updated there, list becomes the adapter's selected set and the total is recomputed;
            // for example, amount 25 with 2 numbers selected gives ₹50/-.
            int pos = (int) view.getTag();
            numberListAdapter.setselected(pos);
            list = numberListAdapter.getallSelectedItem();
            amount = points.getText().toString();
            if (amount.isEmpty()) {
                amount = "-";
            } else {
                if (list.size() > 0) {
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText("₹" + totalAmountGame + "/-");
                } else {
                    // With nothing selected, "-" is passed to the list adapter and the total shows
                    // zero.
                    amount = "-";
                    openGameTotalAmount.setText("₹0/-");
                }
            }
            adapter.setData(list, amount);
            updateSelectedNumbersText();
        } else if (view.getId() == R.id.deleteMultiList) {
            try {
                // The tag is cast to a primitive int, so list.remove removes by index rather than
                // by matching object. A bad index throws, and the empty catch ignores it.
                int pos = (int) view.getTag();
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
    
    /**
     * Update the display of selected numbers in numberTextView
     * Shows only the number values, comma separated
     */
    private void updateSelectedNumbersText() {
        try {
            if (numberTextView == null) {
                return;
            }
            
            if (list == null || list.size() == 0) {
                numberTextView.setText("");
                return;
            }
            
            StringBuilder builder = new StringBuilder();
            
            // Get number from each GameNumberModel object using getNumber()
            for (int i = 0; i < list.size(); i++) {
                GameNumberModel model = list.get(i);
                String num = model.getNumber();
                
                if (num != null) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(num);
                }
            }
            
            numberTextView.setText(builder.toString());
        } catch (Exception e) {
            // Silently handle errors
        }
    }
}
