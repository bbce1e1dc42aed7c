/*
 * Drives four-digit passcode entry and passcode reset against the backend. onClick routes every
 * tap: digit buttons append to edtPin, and the fourth digit fires checkPasscode, which sends
 * memberId and the digits with getPasscode. The clear button empties the field, the forgot link
 * toggles the form through showPasscodeForm, and the form's button runs forgatePasscode. Both
 * requests show the shared ProgressBar before enqueueing and hide it in every callback path.
 * memberId is read once in onCreate and used by both calls.
 */
package com.evvenia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passcode login for the member stored on this device. The keypad fills edtPin and the fourth
 * digit sends the passcode; a match opens HomePageActivity. The forgot-passcode form sets a new
 * passcode once the member's password is given.
 */
public class PinLoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edtPin, passwordForgatePasscode, newPasscode;
    TextView titleEnterPasscode, btnClr, forgatePasswordTextViewPasscode, forgatePasscodeBtn;
    /**
     * Indexed by digit, so numberButtons[i] is the button for digit i and the loop index in
     * onClick is the digit appended.
     */
    TextView[] numberButtons = new TextView[10];
    LinearLayout mainLayoutPinNumber, passcodeForm;
    ProgressBar progressBar;
    /**
     * status holds the status string of the last response and is shared by both request callbacks.
     */
    String memberId, pinString, passwordString, newPasscodeString, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_login);
        // Written by LoginActivity or RegistrationFragment; MainActivity opens this screen only
        // when it is set.
        memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        init();
    }

    private void init() {
        progressBar = new ProgressBar(this);
        edtPin = findViewById(R.id.edtPin);
        titleEnterPasscode = findViewById(R.id.titleEnterPasscode);
        mainLayoutPinNumber = findViewById(R.id.mainLayoutPinNumber);
        btnClr = findViewById(R.id.btn_clr);
        forgatePasswordTextViewPasscode = findViewById(R.id.forgatePasswordTextViewPasscode);
        passcodeForm = findViewById(R.id.passcodeForm);
        passwordForgatePasscode = findViewById(R.id.passwordForgatePasscode);
        newPasscode = findViewById(R.id.newPasscode);
        forgatePasscodeBtn = findViewById(R.id.forgatePasscodeBtn);

        // The order matters: position i must hold the id of the button for digit i, because
        // onClick appends the index itself.
        int[] buttonIds = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (int i = 0; i < buttonIds.length; i++) {
            numberButtons[i] = findViewById(buttonIds[i]);
            numberButtons[i].setOnClickListener(this);
        }
        btnClr.setOnClickListener(this);
        forgatePasswordTextViewPasscode.setOnClickListener(this);
        forgatePasscodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clr) {
            edtPin.setText("");
        } else if (v.getId() == R.id.forgatePasswordTextViewPasscode) {
            // Acts as a toggle: a tap while the form is visible returns to the keypad, and any
            // other tap opens the form.
            showPasscodeForm(passcodeForm.getVisibility() != View.VISIBLE);
        } else if (v.getId() == R.id.forgatePasscodeBtn) {
            forgatePasscode();
        } else {
            // Finds which of the ten buttons was tapped and appends its index. The length check
            // blocks a fifth digit. For example, after "123" a tap on button 7 gives "1237" and
            // calls checkPasscode once; taps while that request runs are ignored until the field
            // is cleared.
            for (int i = 0; i < numberButtons.length; i++) {
                if (v == numberButtons[i] && edtPin.getText().length() < 4) {
                    edtPin.append(String.valueOf(i));
                    if (edtPin.getText().length() == 4) {
                        checkPasscode();
                    }
                }
            }
        }
    }

    /**
     * The form and the keypad take turns: while the form is shown the keypad is hidden.
     */
    private void showPasscodeForm(boolean show) {
        passcodeForm.setVisibility(show ? View.VISIBLE : View.GONE);
        mainLayoutPinNumber.setVisibility(show ? View.GONE : View.VISIBLE);
        edtPin.setVisibility(show ? View.GONE : View.VISIBLE);
        titleEnterPasscode.setText(show ? "Forgot Passcode" : "Enter Passcode");
        forgatePasswordTextViewPasscode.setText(show ? "Back to Passcode" : "Forgot Passcode?");
        // The field is cleared on every switch, so a half-typed passcode never survives moving to
        // or from the form.
        edtPin.setText("");
    }

    private void checkPasscode() {
        // The digits are copied before the request, so clearing edtPin later cannot change what
        // was sent.
        pinString = edtPin.getText().toString();
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getPasscode(memberId, pinString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // A non-2xx reply and an empty body both reach the else branch. That branch also
                // clears the field, so the member can type again.
                if (response.isSuccessful() && response.body() != null) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // finish removes this screen, so Back from the home page does not return
                        // to the keypad.
                        startActivity(new Intent(PinLoginActivity.this, HomePageActivity.class));
                        finish();
                    } else {
                        Toast.makeText(PinLoginActivity.this, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                        // Every failing outcome empties edtPin. Otherwise the four-digit length
                        // check in onClick would block all further digit taps.
                        edtPin.setText("");
                    }
                } else {
                    Toast.makeText(PinLoginActivity.this, "Unable to verify passcode", Toast.LENGTH_SHORT).show();
                    edtPin.setText("");
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(PinLoginActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                edtPin.setText("");
            }
        });
    }

    private void forgatePasscode() {
        // Both inputs are trimmed, so surrounding spaces are never sent.
        passwordString = passwordForgatePasscode.getText().toString().trim();
        newPasscodeString = newPasscode.getText().toString().trim();

        if (passwordString.isEmpty()) {
            passwordForgatePasscode.setError("Please enter password");
        } else if (newPasscodeString.length() != 4) {
            Toast.makeText(this, "Enter Valid Passcode 4 digite", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.forgatePasscode(memberId, passwordString, newPasscodeString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    progressBar.hideDiaolg();
                    if (response.isSuccessful() && response.body() != null) {
                        status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(PinLoginActivity.this, "Passcode changed successfully", Toast.LENGTH_SHORT).show();
                            // On success the form fields are emptied and showPasscodeForm(false)
                            // returns to the keypad, ready for the new passcode.
                            passwordForgatePasscode.setText("");
                            newPasscode.setText("");
                            showPasscodeForm(false);
                        } else {
                            // Any non-success status is reported as a wrong password, and the form
                            // stays open with its inputs kept.
                            Toast.makeText(PinLoginActivity.this, "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PinLoginActivity.this, "Unable to change passcode", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    progressBar.hideDiaolg();
                    Toast.makeText(PinLoginActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
