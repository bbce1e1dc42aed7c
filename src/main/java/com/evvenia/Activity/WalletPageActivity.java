/*
 * Wallet screen that lists the member's transaction history, shows the wallet balance, opens
 * wallet sub-pages and lets the member edit three saved payment numbers. onCreate reads the member
 * id from the "CustomerDetails" preferences and blocks screenshots; init then fetches the history,
 * binds the views and registers view-model observers. One onClick handles every tile, the toolbar
 * wallet icon and the dialog's save button. The int field Type, set when a payment tile is tapped,
 * carries that choice from the tile to the dialog prefill and on to the key sent by updateno. The
 * payment observer copies saved numbers into HomeFragment static strings, which showDialog reads.
 */
package com.evvenia.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AdapterClasses.TransectionHistoryAdapter;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.Models.ProfileDetailsModal;
import com.evvenia.Models.TransectionHistoryModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.NavigationPackage.HomeFragment;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletPageActivity extends AppCompatActivity implements View.OnClickListener {
    View view;
    RecyclerView recyclerView;
    TransectionHistoryAdapter adapter;
    List<TransectionHistoryModel> list = new ArrayList<>();
    ProgressBar progressBar;
    LinearLayoutManager llm;
    /**
     * status holds the history reply's status; status1 holds the payment-update reply's status.
     */
    String status, status1;
    LinearLayout layout_addFunds, layout_wallethistory, layout_bank, layout_paytm, layout_phonepe, layout_googlepay;
    TextView layout_withdraw, layout_transfer;
    Toolbar toolbar;
    TextView wallet_balanceToolbar;
    DataViewModel mainViewModel;
    String memberId;
    TextView txtWalletBlnc;
    TextView txt;
    EditText phonePeEdit;
    TextView btnCancel;
    TextView phonePeSaveBtn;
    /**
     * Selects which payment number the dialog edits: 1 phonePe, 2 paytm, 3 googlePay; it stays 0
     * until a payment tile is tapped.
     */
    int Type = 0;
    Dialog dialogPhonePe;
    String phonePayNumString;
    RelativeLayout wallet;
    String paytm = "";
    String phonepe = "";
    String googlepay = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_page);
        SharedPreferences sh = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // A missing key yields "", which getTransactionHistory and updateno both treat as not
        // logged in.
        memberId = sh.getString("CustomerId", "");
        // Set inside onCreate, so the flag is already on the window before it is first drawn.
        enableScreenshotRestriction();
        init();

    }

    public void init() {
        // This must exist before getTransactionHistory, which shows it synchronously. recyclerView
        // and txt are read later, inside the async callback.
        progressBar = new ProgressBar(this);
        recyclerView = findViewById(R.id.transectionHistoryRecycler);
        txtWalletBlnc = findViewById(R.id.txtWalletBlnc);
        txt = findViewById(R.id.txt_history);
        // If memberId is empty this calls finish(), but finish does not return from init, so finds
        // and mutablelivedata still run on the closing activity.
        getTransactionHistory();
        finds();
        mutablelivedata();
    }

    private void getTransactionHistory() {
        if (memberId != null && !memberId.isEmpty()) {
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.GetTransactionHistory(memberId);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // progressBar is hidden on every path: in both branches of this check and in
                    // onFailure.
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        status = response.body().getStatus();
                        // On "success" the field list is replaced by the server's list and a new
                        // adapter is attached; any other status attaches no adapter and shows the
                        // no-transactions text in txt instead.
                        if (status.equalsIgnoreCase("success")) {
                            list = response.body().getTransectionHistoryList();
                            llm = new LinearLayoutManager(WalletPageActivity.this);
                            recyclerView.setLayoutManager(llm);
                            adapter = new TransectionHistoryAdapter(getApplicationContext(), list);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (txt != null) {
                                txt.setText(getString(R.string.msg_no_any_transactions));
                                txt.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        progressBar.hideDiaolg();
                        Toast.makeText(WalletPageActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(WalletPageActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } else {
            Toast.makeText(this, "User not logged in properly", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Binds the eight tiles and the toolbar wallet icon to this activity's single onClick, then
     * sets up the toolbar with a back arrow and a fixed "Wallet Details" title.
     */
    public void finds() {
        layout_addFunds = findViewById(R.id.layout_addFunds);
        layout_withdraw = findViewById(R.id.layout_withdraw);
        layout_transfer = findViewById(R.id.layout_transfer);
        layout_wallethistory = findViewById(R.id.layout_wallethistory);
        layout_bank = findViewById(R.id.layout_bank);
        layout_paytm = findViewById(R.id.layout_paytm);
        layout_phonepe = findViewById(R.id.layout_phonepe);
        layout_googlepay = findViewById(R.id.layout_googlepay);

        layout_addFunds.setOnClickListener(this);
        layout_withdraw.setOnClickListener(this);
        layout_transfer.setOnClickListener(this);
        layout_wallethistory.setOnClickListener(this);
        layout_bank.setOnClickListener(this);
        layout_paytm.setOnClickListener(this);
        layout_phonepe.setOnClickListener(this);
        layout_googlepay.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);

        // The wallet icon is made visible here and opens the same add-funds page as
        // layout_addFunds.
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setOnClickListener(this);
        wallet.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Wallet Details");

    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {

                // Only the first profile's balance is shown, after a rupee sign; a null or empty
                // list leaves txtWalletBlnc unchanged.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    txtWalletBlnc.setText("₹" + profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance());
                }
            }
        });
        mainViewModel.fetchSavePaymentList().observe(this, new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                // Copies the first saved record's three numbers into HomeFragment's static
                // strings, which are shared with that class; showDialog later reads them to
                // prefill the edit field.
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {
                    HomeFragment.paytmNumberString = paymentDetailsModels.get(0).getPaytmNum();
                    HomeFragment.phonePeNumString = paymentDetailsModels.get(0).getPhonePayNum();
                    HomeFragment.googlePayNumString = paymentDetailsModels.get(0).getGooglePayNum();
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on each call, full width and centred on a transparent background, and
     * prefills the field from the HomeFragment string that matches Type; Type 0 leaves it blank.
     */
    public void showDialog() {
        dialogPhonePe = new Dialog(this);
        dialogPhonePe.setContentView(R.layout.add_payment_number);
        dialogPhonePe.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPhonePe.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPhonePe.getWindow().setGravity(Gravity.CENTER);
        dialogPhonePe.show();

        phonePeEdit = dialogPhonePe.findViewById(R.id.phonePeEdit);
        if (Type == 1) {
            phonePeEdit.setText(HomeFragment.phonePeNumString);
        } else if (Type == 2) {
            phonePeEdit.setText(HomeFragment.paytmNumberString);
        } else if (Type == 3) {
            phonePeEdit.setText(HomeFragment.googlePayNumString);
        }
        btnCancel = dialogPhonePe.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhonePe.dismiss();
            }
        });
        phonePeSaveBtn = dialogPhonePe.findViewById(R.id.phonePeSaveBtn);
        // Save goes through this activity's onClick, which validates the number and reads Type to
        // pick the field key.
        phonePeSaveBtn.setOnClickListener(this);
    }

    /**
     * status here is the field key (phonepeNo, paytmNo or googlePay), not a reply status; it is
     * sent together with memberId and the number.
     */
    private void updateno(String status, String mobileno) {
        if (memberId != null && !memberId.isEmpty()) {
            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.updatePaytmDetails(memberId, status, mobileno);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // On any HTTP success the dialog is dismissed and the server's message is
                    // toasted whatever its status. On "success" the observers are registered again
                    // and the activity finishes; the toast uses the application context, so it
                    // still shows after finish.
                    if (response.isSuccessful()) {
                        dialogPhonePe.dismiss();
                        status1 = response.body().getStatus();
                        String message = response.body().getMessage();
                        if (status1.equalsIgnoreCase("success")) {
                            mutablelivedata();
                            finish();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs for both HTTP success and HTTP error, so the progress dialog is hidden
                    // after every reply.
                    progressBar.hideDiaolg();
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_LONG).show();
                    progressBar.hideDiaolg();
                }
            });
        } else {
            Toast.makeText(this, "User not logged in properly", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {

        // Each tile opens WalletReplaceActivity with its own typeId string: the wallet icon and
        // layout_addFunds both send "1", withdraw "2", transfer "3", history "4", bank "5".
        if (view.getId() == R.id.wallet) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        } else if (view.getId() == R.id.layout_addFunds) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        } else if (view.getId() == R.id.layout_withdraw) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "2");
            startActivity(intent);
        } else if (view.getId() == R.id.layout_transfer) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "3");
            startActivity(intent);
        } else if (view.getId() == R.id.layout_wallethistory) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "4");
            startActivity(intent);
        } else if (view.getId() == R.id.layout_bank) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "5");
            startActivity(intent);
        } else if (view.getId() == R.id.layout_paytm) {
            // Type is set before showDialog, which reads it for the prefill, and it stays set for
            // the save handler.
            Type = 2;
            showDialog();
        } else if (view.getId() == R.id.layout_phonepe) {
            Type = 1;
            showDialog();
        } else if (view.getId() == R.id.layout_googlepay) {
            Type = 3;
            showDialog();
        } else if (view.getId() == R.id.phonePeSaveBtn) {
            // Only the length is checked, after trimming. For example, " 98765 " trims to 5
            // characters and gets the toast, while any 10 or more characters pass on to updateno.
            String mobileNumber = phonePeEdit.getText().toString().trim();
            if (mobileNumber.isEmpty()) {
                phonePeEdit.setError("Please Enter Phone Number");
            } else if (mobileNumber.length() < 10) {
                Toast.makeText(this, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
            } else {
                // Type picks the key sent to the server: 1 phonepeNo, 2 paytmNo, 3 googlePay; Type
                // 0 sends nothing.
                if (Type == 1) {
                    updateno("phonepeNo", mobileNumber);
                } else if (Type == 2) {
                    updateno("paytmNo", mobileNumber);
                } else if (Type == 3) {
                    updateno("googlePay", mobileNumber);
                }
            }
        }

    }

    private void enableScreenshotRestriction() {
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

// Disable screenshot restriction when leaving the screen
        disableScreenshotRestriction();
    }

    private void disableScreenshotRestriction() {
        // clearFlags removes only the FLAG_SECURE bit and leaves the other window flags as they
        // were.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


}
