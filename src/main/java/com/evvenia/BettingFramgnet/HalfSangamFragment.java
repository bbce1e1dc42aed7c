/*
 * Lets a user place a half sangam bet: it reads market and game ids from its arguments, shows an
 * Open or Close panel picked by a radio group, and fills a digit and a pana from searchable picker
 * dialogs. Observers on DataViewModel supply the digit and pana lists, the betting limits, the
 * betting status and the wallet balance, which is shared through the static
 * HomePageActivity.wallet_amt. Submit runs halfSangamValidation, which reads the visible panel
 * and, if every check passes, calls betting to post the bet with Retrofit and swap in a success
 * card. The type field ties onClick, showDialog and the row handler together, so a picked number
 * lands in the field that opened the picker.
 */
package com.evvenia.BettingFramgnet;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AdapterClasses.NumberListAdapter;
import com.evvenia.AdapterClasses.NumberListAdapterSecond;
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as the click listener for the four number fields, the picker rows, the dialog OK button,
 * submit and the success button, so every click is dispatched by view id in onClick.
 */
public class HalfSangamFragment extends Fragment implements View.OnClickListener {
    View view;
    NumberListAdapterSecond numberListAdapterSecond;
    NumberListAdapter numberListAdapter;
    ProgressBar progressBar;
    Dialog dialog;
    TextView toolbarTitle;

    public TextView wallet_balanceToolbar;
    ImageView titleicon;
    TextView todayDateHalfSangam;
    RadioButton close, open;
    RadioGroup radioGroupHalfSangam;
    EditText halfSangamOpenPoints, halfSangamClosePoints;
    TextView openGameTotalAmount, halfSangamOpenBtn, halfCloseSangamBtn;
    TextView HalfSangamOpenDigite, HalfSangmaClosePana, HalfSangamCloseDigite, HalfSangmaOpenPana;
    RelativeLayout halfSangamOpenLayout, halfSangamCloseLayout;
    Toolbar toolbar;
    DataViewModel mainViewModel;
    private RoomViewModel roomViewModel;
    /**
     * Which picker is open: 1 open digit, 2 close pana, 3 close digit, 4 open pana; set just
     * before showDialog and read again when a row is tapped.
     */
    int type;
    String number = "";
    String gameName = "Half Sangam";
    String memberId, marketId, gameId, gameChoiceId, marketName,marketStatus;
    String status;
    /**
     * number1 holds the digit and number2 the pana taken from the panel halfSangamValidation
     * reads; both stay null until the first submit.
     */
    String number1, number2, number3, number4;
    /**
     * Amount as typed text, sent to the server unchanged once validation passes.
     */
    String points1 = "", points2;
    /**
     * Either "Open" or "Close", kept in step with the radio group and sent as the side of the bet.
     */
    String bettype = "";
    LinearLayout parentHalfSangam;
    CardView successHalfSangamBat, footerCardView;
    ImageView successIconWithdraw;
    MediaPlayer mediaPlayer;
    /**
     * Stays 0 until the admin details observer parses a value, so until then any amount passes the
     * minimum check.
     */
    private int minimumbettingamount = 0;
    /**
     * Digit list for pickers 1 and 3; the observer swaps in each new list, and showDialog copies
     * it.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    /**
     * Pana list for pickers 2 and 4, handled the same way as the digit list.
     */
    List<GameNumberModel> gameNumberModels2 = new ArrayList<>();
    Button succesBtnHalfSangam;
    TextView submitHalfSangam;
    View.OnClickListener onClickListener;
    /**
     * Stays 0 until admin details arrive; while it is 0, any amount above 0 fails the maximum
     * check, e.g. 50 > 0 shows "maximum betting amount is 0".
     */
    int maximumbettingamount =0;
    /**
     * Empty until the profile arrives; any value other than "Active", ignoring case, blocks the
     * bet.
     */
    String bettingstatus ="";
    int edttype;

    public HalfSangamFragment() {
    }

    /**
     * Stores the values in the arguments bundle rather than in fields, so they are still there
     * when the system rebuilds the fragment through the no-argument constructor.
     */
    public HalfSangamFragment(String marketId, String gameId, String gameChoiceId, String marketName,String marketStatus) {
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("gameChoiceId", gameChoiceId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        setArguments(args);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must have been set, by the five-argument constructor or by setArguments; with
        // none, args is null and the reads below throw.
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        view = inflater.inflate(R.layout.fragment_half_sangam, container, false);
        // Empty string when no customer id has been saved; it is sent as the member id in betting.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE)
                .getString("CustomerId", "");

        onClickListener = this;
        // init must run first: wireAmountUpdater and mutablelivedata use the views and the
        // roomViewModel it sets up.
        init();
        // Wire amount updaters for both panels
        wireAmountUpdater();
        mutablelivedata();
        Calendar calendar = Calendar.getInstance();
        // Full date style in the device locale, shown as today's date for the bet.
        String currnetDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        todayDateHalfSangam.setText(currnetDate);
        return view;
    }

    /**
     * Finds every view, registers the fragment as click listener and starts on the Open panel.
     */
    public void init() {
        toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back arrow behaves like the system back button.
                getActivity().onBackPressed();
            }
        });
        parentHalfSangam = view.findViewById(R.id.parentHalfSangam);
        successIconWithdraw = view.findViewById(R.id.successIconWithdraw);
        // ProgressBar here is the imported project class, not the Android widget; betting uses its
        // showDialog and hideDiaolg.
        progressBar = new ProgressBar(getActivity());
        // Scoped to this fragment; the profile observer writes through it, so it must exist before
        // mutablelivedata runs.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        radioGroupHalfSangam = view.findViewById(R.id.radioGroupHalfSangam);
        open = view.findViewById(R.id.radioBtnOpnHalfSangam);
        close = view.findViewById(R.id.radioBtnCloseHalfSangam);
        todayDateHalfSangam = view.findViewById(R.id.todayDateHalfSangam);

        successHalfSangamBat = view.findViewById(R.id.successHalfSangamBat);
        succesBtnHalfSangam = view.findViewById(R.id.succesBtnHalfSangam);

        halfSangamOpenLayout = view.findViewById(R.id.halfSangamOpenLayout);
        halfSangamCloseLayout = view.findViewById(R.id.halfSangamCloseLayout);

        HalfSangamOpenDigite = view.findViewById(R.id.HalfSangamOpenDigite);
        HalfSangmaClosePana = view.findViewById(R.id.HalfSangmaClosePana);
        halfSangamOpenBtn = view.findViewById(R.id.halfSangamOpenBtn);
        halfSangamOpenPoints = view.findViewById(R.id.halfSangamOpenPoints);

        HalfSangamCloseDigite = view.findViewById(R.id.HalfSangamCloseDigite);
        HalfSangmaOpenPana = view.findViewById(R.id.HalfSangmaOpenPana);
        halfCloseSangamBtn = view.findViewById(R.id.halfCloseSangamBtn);
        halfSangamClosePoints = view.findViewById(R.id.halfSangamClosePoints);

        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        submitHalfSangam = view.findViewById(R.id.submitHalfSangam);

        HalfSangamOpenDigite.setOnClickListener(this);
        HalfSangmaClosePana.setOnClickListener(this);
        HalfSangamCloseDigite.setOnClickListener(this);
        HalfSangmaOpenPana.setOnClickListener(this);
        submitHalfSangam.setOnClickListener(this);

        radioGroupHalfSangam.setSelected(true);
        succesBtnHalfSangam.setOnClickListener(this);

        // Set default selected state for open/close panels
        open.setChecked(true);
        // Panels and bettype are set by hand because open is checked before the change listener is
        // attached, so the listener never fires for this first state.
        halfSangamOpenLayout.setVisibility(View.VISIBLE);
        halfSangamCloseLayout.setVisibility(View.GONE);
        bettype = "Open";
        applyRadioStyles();
        radioGroupHalfSangam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Open button, including none, is treated as Close.
                if (group.getCheckedRadioButtonId() == R.id.radioBtnOpnHalfSangam) {
                    bettype = "Open";
                    halfSangamOpenLayout.setVisibility(View.VISIBLE);
                    halfSangamCloseLayout.setVisibility(View.GONE);
                } else {
                    bettype = "Close";
                    halfSangamOpenLayout.setVisibility(View.GONE);
                    halfSangamCloseLayout.setVisibility(View.VISIBLE);
                }
                applyRadioStyles();
            }
        });
        
        // Find the footer CardView
        footerCardView = view.findViewById(R.id.footerCardView);
    }

    /**
     * Gives the checked button the selected background and accent text color and the other the
     * unselected look; any exception is swallowed so styling never stops the screen.
     */
    private void applyRadioStyles() {
        try {
                // A null open button counts as not checked.
                boolean isOpen = (open != null && open.isChecked());
                if (open != null) open.setBackgroundResource(isOpen ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
                if (close != null) close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);

                if (open != null) open.setTextColor(isOpen ? Color.parseColor("#6E62E5") : Color.parseColor("#95A5A6"));
                if (close != null) close.setTextColor(close.isChecked() ? Color.parseColor("#6E62E5") : Color.parseColor("#95A5A6"));
        } catch (Exception e) {
        }
    }

    /**
     * Registers all data observers. betting calls it again after a success, which adds new
     * observer objects to whatever LiveData the view model returns.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Bound to the view lifecycle, so updates stop once the fragment's view is destroyed.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals == null) {
                    return;
                }
                if (profileDetailsModals.size() > 0) {
                    // The whole list is wrapped in one Room entity and saved; only its first
                    // element supplies the balance and the betting status.
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                    // The wallet balance is copied to the shared HomePageActivity.wallet_amt,
                    // which halfSangamValidation parses. It is also pushed to
                    // FetchDataRepository.walletbalance so the toolbar observer below updates.
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    // halfSangamValidation checks this value before it checks the amounts.
                    bettingstatus= profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
                }

            }
        });


        // Replaces the digit list reference with each new list the view model emits.
        mainViewModel.getsingledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null){
                    gameNumberModels = gameNumberModels1;
                }
            }
        });
        // Replaces the pana list reference the same way for pickers 2 and 4.
        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels2 != null){
                    gameNumberModels2 = gameNumberModels1;

                }
            }
        });

        // Uses the activity as lifecycle owner, so this observer lives as long as the activity,
        // not the fragment's view.
        mainViewModel.getwalletbalance().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Shows the balance with a rupee sign; null values leave the label as it was.
                    wallet_balanceToolbar.setText("₹"+s);
                }
            }
        });
        // Reads the limits from the first admin record; like the wallet observer, it is bound to
        // the activity.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels !=null && adminDetaisModels.size() > 0) {
                    try{
                        // If either value fails to parse, the exception is swallowed; the minimum
                        // may already be updated while the maximum keeps its old value, 0 at
                        // first.
                        minimumbettingamount =Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    }catch (Exception e){}
                }
            }
        });
    }
    /**
     * Reads the cached profile from Room, copies its balance into HomePageActivity.wallet_amt and
     * shows it without the rupee sign.
     */
    public void roomdatabase() {

        roomViewModel.getprofiledetailslist().observe(getActivity(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(@Nullable List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables !=null && profileDetailListTables.size() > 0){
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                }
            }
        });
    }
    /**
     * Checks run in a fixed order: amount empty, betting status, minimum, maximum, digit, pana,
     * wallet. The first that fails shows its message and nothing is sent. Example: minimum 10,
     * maximum 5000, wallet "200", amount 300 passes both limits but fails the wallet check.
     */
    public void halfSangamValidation(String type) {
        // Overwritten by both branches below; it is kept only if type is neither "open" nor
        // "close", ignoring case.
        points1 = halfSangamClosePoints.getText().toString().trim();
        if (type.equalsIgnoreCase("open")) {
            number1 = HalfSangamOpenDigite.getText().toString().trim();
            number2 = HalfSangmaClosePana.getText().toString().trim();
            points1 = halfSangamOpenPoints.getText().toString().trim();
        } else if (type.equalsIgnoreCase("close")) {
            number1 = HalfSangamCloseDigite.getText().toString().trim();
            number2 = HalfSangmaOpenPana.getText().toString().trim();
            points1 = halfSangamClosePoints.getText().toString().trim();
        }
        // Parsed before any check, so a wallet text that is not a plain integer throws here even
        // when the amount is empty.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        if (points1.isEmpty()) {
            (type.equalsIgnoreCase("close") ? halfSangamClosePoints : halfSangamOpenPoints).setError("Please enter amount");
        }
        else if (!bettingstatus.equalsIgnoreCase("Active")){
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        }
        else if (Integer.parseInt(points1) < minimumbettingamount) {
            Toast.makeText(getContext(), "Minimum betting amount is " + String.valueOf(minimumbettingamount), Toast.LENGTH_SHORT).show();
        }
        else if (Integer.parseInt(points1) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        }
        else if (number1.isEmpty()){
            Toast.makeText(getContext(), "Please select single digit number for betting", Toast.LENGTH_SHORT).show();
        }

        else if (number2.isEmpty()){
            Toast.makeText(getContext(), "Please select single pana number for betting", Toast.LENGTH_SHORT).show();
        }
        else if (Integer.parseInt(points1) <= currentAmount) {
            // betting does not read this argument; the side it sends is bettype, which the radio
            // listener keeps in step with the checked button.
            betting("open");
        } else {
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a new Dialog on each call; type 1 or 3 lists digits, 2 or 4 lists panas, and any
     * other type keeps the previous adapter.
     */
    public void showDialog(int type) {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        // Full width, height fitted to content, on a see-through background so the layout's own
        // shape shows.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        // Routed to onClick, which dismisses the dialog.
        dialog.findViewById(R.id.okSingleDigit).setOnClickListener(this::onClick);
        RecyclerView listView = dialog.findViewById(R.id.searchList);
        // Each picker searches its own copy, so the next one opens with the whole list.
        if (type == 1 || type == 3) {
            // Row clicks go back to this fragment's onClick, where the layout_Selection branch
            // reads the row.
            numberListAdapter = new NumberListAdapter(getActivity(), new ArrayList<>(gameNumberModels), new ArrayList<>(), this::onClick);
        } else if (type == 2 || type == 4) {
            numberListAdapter = new NumberListAdapter(getActivity(), new ArrayList<>(gameNumberModels2), new ArrayList<>(), this::onClick);
        }

        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.setAdapter(numberListAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the current adapter; which rows match is decided by the
                // adapter's own filter.
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Submits the bet using the fields filled by halfSangamValidation and the current bettype. The
     * progress dialog is shown before the call and hidden in both callbacks.
     */
    private void betting(String type) {
        // The progress dialog is shown before the request and hidden in both callbacks below.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Falls back to a fixed default id when no game choice id was passed in the arguments.
        String choiceId = (gameChoiceId != null && !gameChoiceId.isEmpty()) ? gameChoiceId : "6"; // default choice id
        // Arguments go in the order ApiConfig.sangamBat declares: member, market, market name,
        // game name, game id, choice id, digit, pana, side, amount.
        Call<DataResponse> call = apiConfig.sangamBat(memberId, marketId, marketName, gameName, gameId, choiceId, number1, number2, bettype, points1);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()){
                    // A successful HTTP code is taken to carry a body with a status; a null body
                    // or status would throw here.
                    status = response.body().getStatus();
                    String message = response.body().getMessage();
                    // Statuses are compared ignoring case; a status matching none of the four
                    // branches shows nothing.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                        successHalfSangamBat.setVisibility(View.VISIBLE);
                        // The bet form is hidden and the success card shown in its place.
                        parentHalfSangam.setVisibility(View.GONE);
                        
                        // Hide the footer CardView when success layout is shown
                        if (footerCardView != null) {
                            footerCardView.setVisibility(View.GONE);
                        }
                        
                        // Observes the profile and wallet LiveData again so the toolbar can show
                        // the new balance.
                        mutablelivedata();

                        // The player is kept in a field so the success button can stop it.
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                        mediaPlayer.start();
                    } else if (status.equalsIgnoreCase("Failure")){
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("Removed")){
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }else if (status.equalsIgnoreCase("closed")){
                        Toast.makeText(getContext(), "you can bet only on open time", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx reply is wrapped in HttpException and sent through the same
                    // failure path, so the user sees the same network message.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                // Shown for transport errors and non-2xx replies alike.
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dispatches by view id; the four number fields first store which picker is open, then build
     * it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.HalfSangamOpenDigite) {
            type = 1;
            showDialog(1);
        }
        else if (v.getId() == R.id.HalfSangmaClosePana){
            type = 2;
            showDialog(2);
        }
        else if (v.getId() == R.id.HalfSangamCloseDigite){
            type = 3;
            showDialog(3);
        }
        else if (v.getId() == R.id.HalfSangmaOpenPana){
            type = 4;
            showDialog(4);
        }
        else if (v.getId() == R.id.layout_Selection){
            // The tag is read as an int position into the list the picker shows: digits for 1
            // and 3, panas for 2 and 4. The picked number goes into the field that opened the
            // dialog.
            int pos = (int )v.getTag();
            String number;
            if (type == 1 || type == 3) {
                if (type == 1){
                    // pos indexes numberListAdapter.list1, the adapter's own list, not the
                    // fragment's gameNumberModels.
                    number = numberListAdapter.list1.get(pos).getNumber();
                    HalfSangamOpenDigite.setText(number);
                    // hide() only hides the window; the next field tap builds a fresh Dialog.
                    dialog.hide();
                }
                else if (type == 3){
                    number = numberListAdapter.list1.get(pos).getNumber();
                    HalfSangamCloseDigite.setText(number);
                    dialog.hide();
                }

            } else if (type == 2 || type == 4){
                if (type == 2){
                    // Same lookup as for digits; only the target field differs, pana fields being
                    // 2 and 4.
                    number = numberListAdapter.list1.get(pos).getNumber();
                    HalfSangmaClosePana.setText(number);
                    dialog.hide();
                }
                else if (type == 4){
                    number = numberListAdapter.list1.get(pos).getNumber();
                    HalfSangmaOpenPana.setText(number);
                    dialog.hide();
                }

            }

        }
        else if (v.getId() == R.id.okSingleDigit){
            // Closes the picker without changing any field.
            dialog.dismiss();
        }
        else if (v.getId() == R.id.submitHalfSangam){
            // The side is taken from the radio group at submit time; anything other than the Open
            // button validates the Close panel.
            if (radioGroupHalfSangam.getCheckedRadioButtonId() == R.id.radioBtnOpnHalfSangam) {
                halfSangamValidation("Open");
            } else {
                halfSangamValidation("Close");
            }
        } else if (v.getId() == R.id.succesBtnHalfSangam){
            // Closes the hosting activity and stops the success sound started in betting.
            successHalfSangamBat.setVisibility(View.GONE);
            getActivity().finish();
            mediaPlayer.stop();
        }
    }

    // Keep the total amount label in sync with the entered points
    private void wireAmountUpdater() {
        // One watcher serves both amount fields, so the total shows whichever field changed last.
        // Example: "250" shows ₹250/-, an empty field shows ₹0/-, and text that cannot be parsed
        // as an int also falls back to ₹0/-.
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                try {
                    String amountStr = s.toString();
                    if (amountStr.isEmpty()) {
                        openGameTotalAmount.setText("₹0/-");
                        return;
                    }
                    int amount = Integer.parseInt(amountStr);
                    openGameTotalAmount.setText("₹" + amount + "/-");
                } catch (Exception e) {
                    openGameTotalAmount.setText("₹0/-");
                }
            }
        };
        // Both panels keep their own amount field but share the single total label.
        halfSangamOpenPoints.addTextChangedListener(watcher);
        halfSangamClosePoints.addTextChangedListener(watcher);
    }
}
