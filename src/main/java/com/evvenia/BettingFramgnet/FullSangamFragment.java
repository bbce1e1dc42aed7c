/*
 * Lets a user place one Full Sangam bet by choosing an open pana and a close pana from a
 * searchable dialog, typing a points amount and submitting it to the server. onCreateView reads
 * the market details from the arguments, binds the views, starts a game-number request and
 * subscribes to view-model data that supplies the wallet, the betting status, the betting limits
 * and the pana list. Both pana fields share one picker dialog, and the type field records which
 * field a tapped row fills. Submitting runs fullSangamValidation, which calls bettingFullSangam
 * only when every check passes. A success response swaps the form for a success card and plays a
 * sound, and that card's button closes the activity.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AdapterClasses.NumberListAdapter;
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
import com.evvenia.Utility.GameNumberList;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FullSangamFragment extends Fragment implements View.OnClickListener {
    View view;
    public TextView wallet_balanceToolbar;
    TextView toolbarTitle, todayDatefullSnagam, openGameTotalAmount, fullSangamOpenPana, fullSangmaClosePana, fullSangamBtn;
    EditText fullSangamPoints;
    String memberId;
    ProgressBar progressBar;
    /**
     * Holds the last status string from a bet response, which is compared case-insensitively to
     * success, Failure and closed.
     */
    String status;
    CardView successFullSangamBat,footerCardView;
    Button succesBtnFullSangam;
    String number1, points1, number2;
    TextView submitFullSangam;
    MediaPlayer mediaPlayer;
    LinearLayout parentHalfSangam;
    ImageView successIconWithdraw, titleicon;
    private RoomViewModel roomViewModel;
    String number = "";
    String edttype = "";
    Dialog dialog;
    DataViewModel mainViewModel;
    ArrayAdapter<String> adapter;
    /**
     * Replaced by each list the single-pana LiveData emits, and copied by showDialog each time the
     * picker opens.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<GameNumberModel> gameNumberModels2 = new ArrayList<>();
    String bettype = "FullSangam";
    /**
     * The betting limits are whole points taken from the first admin detail entry. Both start at 0
     * and keep that value until admin data parses, so while the maximum is 0 any amount above 0 is
     * refused.
     */
    private int minimumbettingamount = 0;
    int maximumbettingamount = 0;
    /**
     * Empty until the first profile entry arrives. Validation accepts only Active, ignoring case,
     * so while this is empty every bet is refused.
     */
    String bettingstatus = "";
    String marketId, gameId, gameChoiceId, marketName, marketStatus;

    // Which pana the picker dialog fills: 1 = open pana, 2 = close pana
    int type;

    /**
     * The system uses this constructor on recreation, so the arguments must already hold the five
     * market keys that onCreateView reads.
     */
    public FullSangamFragment() {
    }

    /**
     * Keeps the market details in the arguments bundle rather than in fields, so they come back
     * when the system recreates the fragment through the no-argument constructor and restores its
     * arguments.
     */
    public FullSangamFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        Bundle args = new Bundle();
        args.putString("marketId", marketId);
        args.putString("gameId", gameId);
        args.putString("gameChoiceId", gameChoiceId);
        args.putString("marketName", marketName);
        args.putString("marketStatus", marketStatus);
        setArguments(args);
    }

    NumberListAdapter numberListAdapter;
    RecyclerView searchListRecycler;
    String gameName = "FullSangam";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments returns null when no bundle was set, so this fragment must be given one,
        // normally through the five-argument constructor.
        Bundle args = getArguments();
        marketId = args.getString("marketId");
        gameId = args.getString("gameId");
        gameChoiceId = args.getString("gameChoiceId");
        marketName = args.getString("marketName");
        marketStatus = args.getString("marketStatus");
        view = inflater.inflate(R.layout.fragment_full_sangam, container, false);

        // Reads the member id from the CustomerDetails preferences, falling back to an empty
        // string when none is saved, and sends it unchanged with the bet.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");

        // init must run first, because wireAmountUpdater and mutablelivedata use the views it
        // binds and the profile observer uses the roomViewModel it creates.
        init();
        wireAmountUpdater();
        getGameNumbers();
        mutablelivedata();
        Calendar calendar = Calendar.getInstance();
        // FULL style gives the long localized form of the date, weekday included.
        String currnetDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        todayDatefullSnagam.setText(currnetDate);
        return view;
    }

    public void init() {
        successIconWithdraw = view.findViewById(R.id.successIconWithdraw);
        progressBar = new ProgressBar(getActivity());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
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
        // Scoped to this fragment, so it lives as long as the fragment and not the activity.
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        parentHalfSangam = view.findViewById(R.id.parentHalfSangam);
        successFullSangamBat = view.findViewById(R.id.successFullSangamBat);
        succesBtnFullSangam = view.findViewById(R.id.succesBtnFullSangam);
        todayDatefullSnagam = view.findViewById(R.id.todayDatefullSnagam);
        fullSangamOpenPana = view.findViewById(R.id.fullSangamOpenPana);
        fullSangmaClosePana = view.findViewById(R.id.fullSangmaClosePana);
        fullSangamBtn = view.findViewById(R.id.fullSangamBtn);
        fullSangamPoints = view.findViewById(R.id.fullSangamPoints);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        submitFullSangam = view.findViewById(R.id.submitFullSangam);
        footerCardView = view.findViewById(R.id.footerCardView);
        fullSangamOpenPana.setOnClickListener(this);
        fullSangmaClosePana.setOnClickListener(this);
        submitFullSangam.setOnClickListener(this);
        succesBtnFullSangam.setOnClickListener(this);
    }

    /**
     * Fetches the number list asynchronously and stores it in the static GameNumberList holder. It
     * does not fill gameNumberModels, which is what the picker reads. A non-success status shows a
     * toast, and an unsuccessful HTTP response shows nothing.
     */
    public void getGameNumbers() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        GameNumberList.setGameNumberList(response.body().getNumberList());
                    } else {
                        Toast.makeText(getActivity(), "List Can Not Fetch", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getActivity(), "Network Conneciton Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void mutablelivedata() {
        // Each call gets the same fragment-scoped view model and attaches new observers. The admin
        // and wallet observers follow the activity's lifecycle, while the profile and pana
        // observers follow the view's.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    // Wraps the whole list in one table row and saves it through Room before the
                    // first entry is read.
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                    // Only the first profile entry is used. The wallet string stored here is what
                    // fullSangamValidation parses.
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    // Also pushes the balance into the repository's shared wallet LiveData.
                    FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
                }
            }
        });
        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null) {
                    gameNumberModels = gameNumberModels1;
                }
            }
        });
        // The minimum is parsed before the maximum. If the maximum is not numeric, the new minimum
        // stays set and the maximum keeps its old value.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    } catch (Exception e) {
                        // Use default values on parse error
                    }
                }
            }
        });
        mainViewModel.getwalletbalance().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Adds a rupee prefix to the balance, so 500 is shown as ₹500.
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, serving the two pana fields, submit, the success button and the
        // picker rows.
        if (v.getId() == R.id.fullSangamOpenPana) {
            type = 1;
            showDialog();
        } else if (v.getId() == R.id.fullSangmaClosePana) {
            type = 2;
            showDialog();
        } else if (v.getId() == R.id.submitFullSangam) {
            fullSangamValidation();
        } else if (v.getId() == R.id.succesBtnFullSangam) {
            // Hides the card, finishes the host activity and stops the success sound. mediaPlayer
            // is assigned only in the success path of bettingFullSangam.
            successFullSangamBat.setVisibility(View.GONE);
            getActivity().finish();
            mediaPlayer.stop();
        } else if (v.getId() == R.id.layout_Selection) {
            // The row's tag is read as an int index into the list the picker shows.
            int pos = (int) v.getTag();
            // Picker rows arrive here because showDialog hands this::onClick to the adapter, and
            // list1 is read from the adapter of the most recently opened dialog.
            String number = numberListAdapter.list1.get(pos).getNumber();

            // type=1 -> open pana, type=2 -> close pana
            if (type == 1) {
                fullSangamOpenPana.setText(number);
                // The dialog is only hidden here, not dismissed, and the next open builds a new
                // one.
                dialog.hide();
            } else if (type == 2) {
                fullSangmaClosePana.setText(number);
                dialog.hide();
            }
        }
    }

    /**
     * Mirrors the typed points into the total label as the user types.
     */
    private void wireAmountUpdater() {
        fullSangamPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String amountStr = s.toString();
                    if (amountStr.isEmpty()) {
                        openGameTotalAmount.setText("₹0/-");
                    } else {
                        // The number is parsed, so leading zeros drop out: "0042" is shown as
                        // ₹42/-.
                        int amount = Integer.parseInt(amountStr);
                        openGameTotalAmount.setText("₹" + amount + "/-");
                    }
                } catch (Exception e) {
                    // Text that is not an int, or is too large for one, makes parseInt throw, and
                    // the label falls back to ₹0/-.
                    openGameTotalAmount.setText("₹0/-");
                }
            }
        });
    }

    /**
     * Builds a new dialog on every open and replaces dialog, searchListRecycler and
     * numberListAdapter, so row clicks resolve against the adapter currently on screen.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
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
        // Both buttons close the picker without choosing anything, which leaves the pana field
        // unchanged.
        dialog.findViewById(R.id.okSingleDigit).setOnClickListener(v -> dialog.dismiss());
        searchListRecycler = dialog.findViewById(R.id.searchList);
        // The adapter searches a copy of what gameNumberModels holds when the picker opens, so the
        // next one opens with the whole list. A list that arrives later shows up on the next open.
        numberListAdapter = new NumberListAdapter(getActivity(), new ArrayList<>(gameNumberModels), new ArrayList<>(), this::onClick);
        searchListRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        searchListRecycler.setAdapter(numberListAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the adapter's filter over its own copy of the list.
                numberListAdapter.getFilter().filter(s);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty points, betting status,
     * minimum, maximum, open pana, close pana, then wallet. For example, with limits 10 and 10000,
     * both panas chosen, points 150 and a wallet of 100, every check passes until 150 <= 100 fails
     * and the insufficient-wallet toast appears.
     */
    public void fullSangamValidation() {
        // The wallet is parsed before any check runs, so HomePageActivity.wallet_amt must already
        // hold an integer string, or parseInt throws.
        int currentAmount = Integer.parseInt(HomePageActivity.wallet_amt);

        number1 = fullSangamOpenPana.getText().toString().trim();
        number2 = fullSangmaClosePana.getText().toString().trim();
        points1 = fullSangamPoints.getText().toString().trim();

        if (points1.isEmpty()) {
            fullSangamPoints.setError("Please enter amount");
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(points1) < minimumbettingamount) {
            Toast.makeText(getContext(), "Minimum Betting Amt " + "₹" + minimumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(points1) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
        } else if (number1.isEmpty()) {
            Toast.makeText(getContext(), "Please select single digit number for betting", Toast.LENGTH_SHORT).show();
        } else if (number2.isEmpty()) {
            Toast.makeText(getContext(), "Please select single pana number for betting", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(points1) <= currentAmount) {
            bettingFullSangam();
        } else {
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        }
    }

    private void bettingFullSangam() {
        // Rereads the fields so the request carries whatever text is on screen at submit time.
        number1 = fullSangamOpenPana.getText().toString().trim();
        number2 = fullSangmaClosePana.getText().toString().trim();
        points1 = fullSangamPoints.getText().toString().trim();

        // The progress dialog is hidden in both callbacks, so every completed request closes it.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        // Falls back to "7" when no game choice id was passed in
        String choiceId = (gameChoiceId != null && !gameChoiceId.isEmpty()) ? gameChoiceId : "7";

        // gameName and bettype both hold FullSangam, and the open pana, close pana and points are
        // sent as the trimmed strings.
        Call<DataResponse> call = apiConfig.sangamBat(memberId, marketId, marketName, gameName, gameId, choiceId, number1, number2, bettype, points1);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    String message = response.body().getMessage();
                    // Only the three known statuses get feedback. Any other status closes the
                    // progress dialog and shows nothing.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                        successFullSangamBat.setVisibility(View.VISIBLE);
                        parentHalfSangam.setVisibility(View.GONE);
                        if (footerCardView != null) {
                            footerCardView.setVisibility(View.GONE);
                        }
                        // Attaches the profile observers again after the bet, so that a later
                        // profile emission can update the stored wallet and betting status.
                        mutablelivedata();
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                        mediaPlayer.start();
                    } else if (status.equalsIgnoreCase("Failure")) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("closed")) {
                        Toast.makeText(getContext(), "you can bet only on open time", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Non-2xx responses go through onFailure, so they show the same network toast
                    // as a failed connection.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
