/*
 * Lets the signed-in customer send points to another mobile number. onCreateView reads the saved
 * customer id, binds the views and starts observing admin settings through DataViewModel, whose
 * first record sets the minimum and maximum transfer amounts. A tap on the transfer button goes
 * ahead only while HomePageActivity.transferstatus is "Active". transferPoints then checks the
 * inputs against those limits and posts the request with Retrofit. On success the form is hidden
 * and a confirmation panel is shown; its okay button brings the form back with both fields empty.
 */
package com.evvenia.NavigationPackage;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferMoneyFragment extends Fragment implements View.OnClickListener {

    View view;
    EditText transferMobileEdt,transferPonitsEdt;
    TextView transferPointsBtn,txt_minamount;
    ProgressBar progressBar;
    String memberId,mobileNumString,pointString;
    LinearLayout transferMonyMainLayout ;
    RelativeLayout parentRelativeLayout,parentLayout;
    AppCompatButton transferOkay;
    DataViewModel mainViewModel;
    /**
     * Both limits start at 0 and keep that value until the admin details arrive; while the maximum
     * is 0, any positive amount is rejected with the maximum-amount message.
     */
    int minimumtransferamount = 0;
    int maximumtransferamount = 0;
    String transferstatus = "";

    public TransferMoneyFragment() {
        // Required empty public constructor
    }

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_transfer_money, container, false);
        // With no saved "CustomerId", memberId becomes an empty string, and that value is sent as
        // the sender in the transfer request.
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId=sharedPreferences.getString("CustomerId","");
        progressBar = new ProgressBar(getActivity());
        parentRelativeLayout=view.findViewById(R.id.parentRelativeLayoutTransnfer);
        transferOkay=view.findViewById(R.id.succesBtnTransfer);
        transferOkay.setOnClickListener(this);
        // init must run before mutablelivedata because the observer writes to txt_minamount.
        // LiveData can deliver a value already held as soon as observe is called, so the view has
        // to be bound first.
        init();
        mutablelivedata();

        
        
        return view;
    }

    private void init()
    {
        // Clears the static HomePageActivity.isHomeFragment flag whenever this screen's view is
        // built.
        HomePageActivity.isHomeFragment = false;
        transferMobileEdt=view.findViewById(R.id.transferMobileEdt);
        txt_minamount=view.findViewById(R.id.txt_minamount);
        transferPonitsEdt=view.findViewById(R.id.transferPonitsEdt);
        transferPointsBtn=view.findViewById(R.id.transferPointsBtn);
        transferMonyMainLayout=view.findViewById(R.id.transferMonyMainLayout);
        parentLayout=view.findViewById(R.id.layout);
        parentLayout.setOnClickListener(this);
        transferPointsBtn.setOnClickListener(this);
    }
    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // The observer uses the activity as its lifecycle owner, not this fragment, so updates
        // arrive whenever the activity is started.
        mainViewModel.getAdminDetailsall().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // Only the first record is read; a null or empty list leaves both limits and the
                // label as they were.
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    // Both values are parsed one after the other inside one try block. For
                    // example, "100" then "abc" sets the minimum to 100, keeps the old maximum and
                    // skips the label update, because the exception is swallowed.
                    try {
                        minimumtransferamount = Integer.parseInt(adminDetaisModels.get(0).getMinimum_transfer());
                        maximumtransferamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_transfer());
                        txt_minamount.setText("Minimum Deposit Amount ₹" + minimumtransferamount);
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.transferPointsBtn){
            // The status comes from HomePageActivity, and the match ignores case, so "active" and
            // "ACTIVE" also allow the transfer.
            if (HomePageActivity.transferstatus.equalsIgnoreCase("Active")){
                transferPoints();}
            else {
                Toast.makeText(getActivity(),"You transfer has been deactivated.Please Contact Admin to reactivate your transfer",Toast.LENGTH_LONG).show();
            }
        }
        else if (v.getId()==R.id.succesBtnTransfer){
            // The okay button on the confirmation panel restores the form and clears both inputs,
            // ready for the next transfer.
            transferMonyMainLayout.setVisibility(View.VISIBLE);
            parentRelativeLayout.setVisibility(View.GONE);
            transferMobileEdt.setText("");
            transferPonitsEdt.setText("");
        }

        else if (v.getId() == R.id.layout) {

        }
    }

    private void transferPoints() {
        mobileNumString=transferMobileEdt.getText().toString().trim();
        pointString=transferPonitsEdt.getText().toString().trim();
        // The checks run in order, and only the first failing one is reported. The length check
        // counts characters only, so any ten-character text passes it.
        if (mobileNumString.isEmpty()) {
            transferMobileEdt.setError("Please enter mobile number");
        }
        else if (!(mobileNumString.length() == 10)) {
            Toast.makeText(getContext(), "Enter valid phone number", Toast.LENGTH_SHORT).show();
        } else if (pointString.isEmpty()) {
            transferPonitsEdt.setError("Please enter point");
        }
        else if (Integer.parseInt(pointString) < minimumtransferamount) {
            Toast.makeText(getContext(),"Minimum Transfer Amount is ₹"+minimumtransferamount,Toast.LENGTH_SHORT).show();
        }
        else if (Integer.parseInt(pointString) > maximumtransferamount) {
            Toast.makeText(getContext(),"Maximum Transfer Amount is ₹"+maximumtransferamount,Toast.LENGTH_SHORT).show();
        }
        else {
            // The progress dialog is shown before the call and hidden at the end of onResponse or
            // in onFailure, whichever runs.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.moneyTransfer(memberId, mobileNumString, pointString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        // The server's status text decides the outcome. Any value other than
                        // "success" (case ignored) is shown to the user as is.
                        String status = response.body().getStatus();
                        response.body().getNewWalletAmount();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Points Transfer Successfully", Toast.LENGTH_SHORT).show();
                            // The form is swapped for the confirmation panel only on success; on
                            // any failure the entered values stay in place so the user can retry.
                            transferMonyMainLayout.setVisibility(View.GONE);
                            parentRelativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Point can't transfer", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.hideDiaolg();
                }

                @Override
                public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        }
    }
}
