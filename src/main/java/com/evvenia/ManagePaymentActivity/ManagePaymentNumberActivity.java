/*
 * Implements the edit flow once for all payment apps. onCreate inflates the subclass layout and
 * reads memberId. init then binds the subclass's edit box and save button and sets the toolbar
 * title, and mutablelivedata prefills the box from the saved payment details. A save tap validates
 * the number, and updateNumber sends it with the subclass's request. After success the saved
 * details are fetched again and the screen closes.
 */
package com.evvenia.ManagePaymentActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * Edits one of the member's saved UPI numbers: prefilled from the saved payment details, saved
 * through the ApiConfig call of that app. Each app's screen names its layout, views and call.
 */
public abstract class ManagePaymentNumberActivity extends AppCompatActivity implements View.OnClickListener {
    EditText numberEdit;
    TextView saveBtn;
    Toolbar toolbar;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    String memberId, status;

    abstract int layout();

    abstract int editId();

    abstract int saveId();

    abstract String title();

    abstract String savedNumber(PaymentDetailsModel paymentDetailsModel);

    abstract Call<DataResponse> update(ApiConfig apiConfig, String memberId, String mobileno);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before init, because init looks up editId(), saveId() and the
        // toolbar in this layout.
        setContentView(layout());
        SharedPreferences sh = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = sh.getString("CustomerId", "");
        init();
        mutablelivedata();
    }

    public void init() {
        progressBar = new ProgressBar(this);
        numberEdit = findViewById(editId());
        saveBtn = findViewById(saveId());
        saveBtn.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every subclass layout must hold a toolbarTitle view inside its toolbar.
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title());
    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.fetchSavePaymentList().observe(this, new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                // Only the first entry is used; a null or empty list leaves the box unchanged.
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {
                    numberEdit.setText(savedNumber(paymentDetailsModels.get(0)));
                }
            }
        });
    }

    private void updateNumber(String mobileno) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = update(apiConfig, memberId, mobileno);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // A non-2xx reply only hides the dialog and shows no message.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    String message = response.body().getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        // Asks the repository to reload the saved payment details, so observers of
                        // that list get the new number; then this screen closes.
                        FetchDataRepository.fetchSavePaymentList();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // On a non-success status the server's message is shown and the screen
                        // stays open for another try.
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
        // Compares against saveId() because the button id differs per subclass.
        if (view.getId() == saveId()) {
            String mobileNumber = numberEdit.getText().toString().trim();
            if (mobileNumber.isEmpty()) {
                numberEdit.setError("Please Enter Phone Number");
            } else if (mobileNumber.length() < 10) {
                Toast.makeText(this, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
            } else {
                updateNumber(mobileNumber);
            }
        }
    }
}
