package com.evvenia.ManagePaymentActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.PaymentDetailsModel;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the member's saved Google Pay number: prefilled from the saved payment details, sent with
 * updateGooglePayDetails under the status "googlePay".
 */
public class ManageGooglePayActivity extends AppCompatActivity implements View.OnClickListener {
    EditText googlePayEdit;
    TextView googlePaySaveBtn;
    ImageView googlePayImg;
    Toolbar toolbar;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    String memberId, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_google_pay);
        SharedPreferences sh = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = sh.getString("CustomerId", "");
        init();
        mutablelivedata();
    }

    public void init() {
        progressBar = new ProgressBar(this);
        googlePayEdit = findViewById(R.id.googlePayEdit);
        googlePayImg = findViewById(R.id.googlePayImg);
        googlePaySaveBtn = findViewById(R.id.googlePaySaveBtn);
        googlePaySaveBtn.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Manage Google Pay");
    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.fetchSavePaymentList().observe(this, new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {
                    googlePayEdit.setText(paymentDetailsModels.get(0).getGooglePayNum());
                }
            }
        });
    }

    private void updateGooglePay(String mobileno) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.updateGooglePayDetails(memberId, "googlePay", mobileno);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    String message = response.body().getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        FetchDataRepository.fetchSavePaymentList();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_LONG).show();
                progressBar.hideDiaolg();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.googlePaySaveBtn) {
            String mobileNumber = googlePayEdit.getText().toString().trim();
            if (mobileNumber.isEmpty()) {
                googlePayEdit.setError("Please Enter Phone Number");
            } else if (mobileNumber.length() < 10) {
                Toast.makeText(this, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
            } else {
                updateGooglePay(mobileNumber);
            }
        }
    }
}
