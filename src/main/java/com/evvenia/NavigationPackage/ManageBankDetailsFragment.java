/*
 * Shows the member's saved bank account details and sends edits back to the server. onCreateView
 * reads the member id, init binds the six inputs and the save button, and mutablelivedata fills
 * the inputs from the first saved payment record the view model emits. Pressing save runs
 * validation, which checks the fields in a fixed order and stops at the first problem. Only when
 * every check passes does updateBankDetails read the fields again and send them with the fixed
 * "bank" status tag. The loader, the validator and the sender all overwrite the same string
 * fields.
 */
package com.evvenia.NavigationPackage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageBankDetailsFragment extends Fragment {

    View view;
    SharedPreferences sharedPreferences;
    ProgressBar progressBar;

    /**
     * Sent as the status argument of every update call, and this screen never changes it.
     */
    String status1 = "bank";
    String memberId;

    EditText edt_HolderName,edt_AccountNumber,edt_ConfirmAccountNumber,edt_IFSCCode,edt_BankName,edt_BranchAddress;

    String nameString,acNumberString,conAccNumberString,ifscString,bankNameString,brachNameString;

    String status;

    RelativeLayout parentLayout;

    AppCompatButton btnSave;

    DataViewModel mainViewModel;

    /**
     * Copies of the first saved record's values, set only by the observer in mutablelivedata. The
     * first three are stored but not shown on this screen.
     */
    public String paytmNumberString;
    public String googlePayNumString;
    public String phonePeNumString;
    public String accountHolderNameString;
    public String accountNumberString;
    public String ifscCodeString;
    public String branchAddressString;

    /**
     * Holds the last non-empty list the view model delivered and starts empty.
     */
    public List<PaymentDetailsModel> list1 = new ArrayList<>();

    public ManageBankDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_manage_bank_details, container, false);

        sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", getActivity().MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");

        progressBar = new ProgressBar(getActivity());

        // init must run first, because mutablelivedata's observer writes into the EditTexts that
        // init looks up.
        init();
        mutablelivedata();

        return view;

    }

    public void init() {
        HomePageActivity.isHomeFragment = false;

        edt_HolderName = view.findViewById(R.id.edt_HolderName);
        edt_AccountNumber = view.findViewById(R.id.edt_AccountNumber);
        edt_ConfirmAccountNumber = view.findViewById(R.id.edt_ConfirmAccountNumber);
        edt_IFSCCode = view.findViewById(R.id.edt_IFSCCode);
        edt_BankName = view.findViewById(R.id.edt_BankName);
        edt_BranchAddress = view.findViewById(R.id.edt_BranchAddress);
        parentLayout = view.findViewById(R.id.layout);
        // Registering a listener makes the root layout clickable, so taps on its empty areas are
        // consumed there and go no further.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validation();
            }
        });

    }

    /**
     * Re-reads every field, then sends them. Only a status of "Banksuccess" (case ignored) counts
     * as saved; any other status shows the failure toast. The progress dialog is hidden on every
     * response and on failure that arrives while the screen is still attached.
     */
    private void updateBankDetails() {

        // The confirm value is read here but not sent; only the first account number goes to the
        // server.
        nameString = edt_HolderName.getText().toString().trim();
        acNumberString = edt_AccountNumber.getText().toString().trim();
        conAccNumberString = edt_ConfirmAccountNumber.getText().toString().trim();
        ifscString = edt_IFSCCode.getText().toString().trim();
        bankNameString = edt_BankName.getText().toString().trim();
        brachNameString = edt_BranchAddress.getText().toString().trim();

        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        Call<DataResponse> call = apiConfig.updateBankDetails(memberId,status1, nameString, acNumberString,
                ifscString, bankNameString, brachNameString );

        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // When the fragment has been detached before the reply arrives, all UI work is
                // skipped, including hiding the dialog.
                if (getContext() == null) return;

                // A non-2xx reply shows no toast; only the dialog is hidden below.
                if (response.isSuccessful()){

                    status = response.body().getStatus();
                    // Example: "BANKSUCCESS" and "banksuccess" both count as saved, while
                    // "success" alone shows the failure toast.
                    if (status.equalsIgnoreCase("Banksuccess")){

                         Toast.makeText(getContext(), "Bank Account Details Updated Successfully", Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(getContext(), "Bank Account Con't Updated", Toast.LENGTH_SHORT).show();
                    }
                }

                progressBar.hideDiaolg();

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (getContext() == null) return;

                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }
    public void mutablelivedata(){

        // Scoped to this fragment, so the instance survives configuration changes but is not the
        // activity's instance.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // The view is the lifecycle owner here, so the observer goes with this view.
        mainViewModel.fetchSavePaymentList().observe(getViewLifecycleOwner(), new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {

                // A null or empty list leaves the inputs as they were, whether the user typed them
                // or an earlier emission filled them.
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0){

                    list1 = paymentDetailsModels;

                    paytmNumberString = paymentDetailsModels.get(0).getPaytmNum();
                    googlePayNumString = paymentDetailsModels.get(0).getGooglePayNum();
                    phonePeNumString = paymentDetailsModels.get(0).getPhonePayNum();
                    accountHolderNameString = paymentDetailsModels.get(0).getAccountHolderName();
                    accountNumberString = paymentDetailsModels.get(0).getAccountNum();
                    ifscCodeString = paymentDetailsModels.get(0).getIfscCode();
                    // This is the same field validation uses for the bank name input, so the last
                    // writer wins; validation always reads the input again before using it.
                    bankNameString = paymentDetailsModels.get(0).getBankName();
                    branchAddressString = paymentDetailsModels.get(0).getBranchName();

                    edt_HolderName .setText(accountHolderNameString);
                    edt_AccountNumber . setText(accountNumberString);
                    // The confirm input is prefilled with the same number, so a user who edits
                    // only other fields passes the match check.
                    edt_ConfirmAccountNumber . setText(accountNumberString);
                    edt_IFSCCode .setText(ifscCodeString);
                    edt_BankName .setText(bankNameString);
                    edt_BranchAddress.setText(branchAddressString);
                }
            }
        });


    }

    /**
     * Only the first failing check is reported, either on the field through setError or as a
     * toast.
     */
    private void validation() {

        nameString = edt_HolderName.getText().toString().trim();
        acNumberString = edt_AccountNumber.getText().toString().trim();
        conAccNumberString = edt_ConfirmAccountNumber.getText().toString().trim();
        ifscString = edt_IFSCCode.getText().toString().trim();
        bankNameString = edt_BankName.getText().toString().trim();
        brachNameString = edt_BranchAddress.getText().toString().trim();

        if (nameString.isEmpty()) {
            edt_HolderName.setError("Please Enter Name");

        }else if (acNumberString.isEmpty()) {
            edt_AccountNumber.setError("Please Enter Account Number");

        }
        else if (acNumberString.length()<=9){
            Toast.makeText(getContext(), "Enter Valid Account Number", Toast.LENGTH_SHORT).show();
        }
        else if (conAccNumberString.isEmpty()) {
            edt_ConfirmAccountNumber.setError("Please Enter Confirm Account Number");

        }
        else if (conAccNumberString.length()<=9){
            Toast.makeText(getContext(), "Enter Valid Confirm Account Number", Toast.LENGTH_SHORT).show();
        }
        else if (ifscString.isEmpty()) {
            edt_IFSCCode.setError("Please Enter IFSC Code");

        }else if (bankNameString.isEmpty()) {
            edt_BankName.setError("Please Enter Bank Name");

        }else if (brachNameString.isEmpty()) {
            edt_BranchAddress.setError("Please Enter Branch Name");

        }  else if (!acNumberString.equalsIgnoreCase(conAccNumberString)){
            Toast.makeText(getContext(), "Account Num And Confirm Account Num Can't Match", Toast.LENGTH_SHORT).show();

        }
        else {

            // Reached only when every check above passes.
            updateBankDetails();

        }

    }
}
