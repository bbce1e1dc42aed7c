/*
 * Runs a self-registration screen that collects a name, a ten-character phone number, a password
 * and a four-character passcode, and submits them straight to the registration API without an OTP
 * step. Admin contact details arrive through a DataViewModel LiveData and fill the contact views
 * and the WhatsApp button's target number. A successful reply stores the member status and id in
 * the CustomerDetails preferences, opens the home page and closes this screen. The OTP verify and
 * resend buttons only show a notice.
 */
package com.evvenia.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chaos.view.PinView;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFragment extends AppCompatActivity  implements View.OnClickListener {
    ImageView imgLoginWhatsapp;
    View view;
    ProgressBar progressBar;
    EditText nameEdit,passwordEdit;
    TextView adminWhatsapp,toolbarAdminNumber,txtAddminEmail,txtAddminMobile,newRegistrationTextView;
    /**
     * referid starts empty but init overwrites it with the saved CustomerDetails value, which
     * defaults to an empty string, and submitRegistarationDetails sends it with every
     * registration.
     */
    String passcodeString,phoneNumString,status,nameString,referid = "";
    ImageView verifyOtpBtn;
    RelativeLayout layout_registration,layout_click;
    LinearLayout  layout_otp;
    EditText phoneNumberEdit,  passcode_registration;
    PinView otpRegisterPinView;
    Toolbar toolbarLogin;
    TextView timeTxt, resendOtpTxtView;
    /**
     * Seconds shown by the countdown. countDownTimerMethod resets it to 30 before each run.
     */
    int count = 30;
    String defaultOtpType = "0";
    String alternateOtpType = "1";
    TextView sendOtpBtn;
    String otpString,passwordString;
    DataViewModel mainViewModel;
    TextView txtPasscode;
    public String mobilenumber,whatsappno,telegramid;
    /**
     * Keeps the last list the admin-details observer received. Only its first element is read.
     */
    List<AdminDetaisModel> adminDetaisModels1 = new ArrayList<>();
    /**
     * Cleared by resetVerifyButton together with re-enabling the verify button.
     */
    private boolean isVerifyingOtp = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_registration);
        // init must run before mutablelivedata and chat, because the observer writes into views
        // and the WhatsApp handler is attached to a view that init looks up.
        init();

        mutablelivedata();

        chat();
    }

    private void init(){
        referid = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("referid", "");
        progressBar = new ProgressBar(RegistrationFragment.this);
        imgLoginWhatsapp =  findViewById(R.id.imgLoginWhatsapp);

        nameEdit =  findViewById(R.id.nameRegistration);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the name at 15 whitespace-separated words. For example, 16 words are cut to the
            // first 15, joined with single spaces, and the cursor moves to the end. The setText
            // call fires this watcher again, but the text then has 15 words, so it does not loop.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!text.isEmpty()) {
                    // The text is already trimmed, so splitting on runs of whitespace gives no
                    // empty leading word and counts only real words.
                    String[] words = text.split("\\s+");
                    if (words.length > 15) {
                        StringBuilder limitedText = new StringBuilder();
                        for (int i = 0; i < 15; i++) {
                            if (i > 0) limitedText.append(" ");
                            limitedText.append(words[i]);
                        }
                        nameEdit.setText(limitedText.toString());
                        nameEdit.setSelection(limitedText.length());
                        Toast.makeText(getApplicationContext(), "Full Name is limited to 15 words only", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        layout_click = findViewById(R.id.layout_click);
        phoneNumberEdit = findViewById(R.id.phone_num_registration);

        passwordEdit = findViewById(R.id.pass_registration);
        otpRegisterPinView = findViewById(R.id.registerPinOtp);
        timeTxt =  findViewById(R.id.timerOtpRegistration);
        resendOtpTxtView =  findViewById(R.id.resendOtpRegistration);
        sendOtpBtn = findViewById(R.id.sendOtpRegistration);
        verifyOtpBtn =  findViewById(R.id.verifyotpRegistration);
        passcode_registration = findViewById(R.id.passcode_registration);
        txtPasscode =   findViewById(R.id.txtPasscode);


        newRegistrationTextView =     findViewById(R.id.newRegistrationTextView);
        newRegistrationTextView.setOnClickListener(this);

        String labelText = "Back to Login ? Click Here"; // Full text to be displayed

// Create SpannableString from label text for rich text formatting
        SpannableString spannableString = new SpannableString(labelText);

// Find the indexes of "Login" and "Click Here" in labelText
        int loginIndex = labelText.indexOf("Login");
        // Both phrases must stay inside labelText. Otherwise indexOf returns -1 and setSpan
        // rejects the negative start.
        int loginIndexEnd = loginIndex + "Login".length();
        int clickHereIndex = labelText.indexOf("Click Here");
        int clickHereIndexEnd = clickHereIndex + "Click Here".length();

// Apply bold style to components dynamically based on search criteria
// Bold style for "Login"
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), loginIndex, loginIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// Bold style for "Click Here"
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), clickHereIndex, clickHereIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// Set the text to be displayed
        newRegistrationTextView.setText(spannableString);


        txtAddminEmail=   findViewById(R.id.txtAddminEmail);
        txtAddminMobile =   findViewById(R.id.txtAddminMobile);
        adminWhatsapp =   findViewById(R.id.adminWhatsapp);

        layout_otp = findViewById(R.id.layout_otp);
        layout_registration = findViewById(R.id.layout_registration);
        toolbarLogin =  findViewById(R.id.toolbarlogin);
        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);

        sendOtpBtn.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        resendOtpTxtView.setOnClickListener(this);
        layout_click.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. The sendOtp button runs the whole validation and
        // registration path, because OTP is skipped.
        if (v.getId() == R.id.sendOtpRegistration) {
            sendOtp();
        }else if (v.getId() == R.id.verifyotpRegistration) {
            verifyOtp();
        } else if (v.getId()==R.id.resendOtpRegistration) {
            resendOtp();
        }else if (v.getId() ==R.id.layout_click) {

        }else if (v.getId() ==R.id.newRegistrationTextView) {
            // Opens the login screen without finishing this one, so Back returns here.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }


    }


    public void chat() {
       getSharedPreferences("AppData1", MODE_PRIVATE);

        if (imgLoginWhatsapp != null) {
            imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // whatsappno is set only by the admin-details observer. Until it arrives
                        // the number built here reads "+91null".
                        String mobile = "+91" + whatsappno;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + mobile));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }



    /**
     * Shows a 30-second countdown. The first tick shows "Left Time: 30" and each later tick one
     * less. When the 31-second span ends, the timer text hides and the resend link appears.
     */
    public void countDownTimerMethod() {
        count = 30;
        new CountDownTimer(31000, 1000) {
            @Override
            public void onTick(long l) {
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText("Left Time: " + String.valueOf(count));
                count--;
            }

            @Override
            public void onFinish() {
                timeTxt.setVisibility(View.GONE);
                resendOtpTxtView.setVisibility(View.VISIBLE);
            }
        }.start();

    }
    public void mutablelivedata() {
        // The ViewModel is scoped to this activity, so it survives configuration changes while the
        // activity lives.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.fetchadmindetailmodel().observe(RegistrationFragment.this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                adminDetaisModels1 = adminDetaisModels;
                // A null or empty list leaves every contact view unchanged. Only the first admin
                // entry is used.
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    mobilenumber = adminDetaisModels1.get(0).getMobile();
                    whatsappno = adminDetaisModels1.get(0).getWhatsappNumber();
                    String email = adminDetaisModels1.get(0).getContact_email();
                    telegramid = adminDetaisModels.get(0).getTelegram_id();
                    toolbarAdminNumber.setText("Games " + mobilenumber);
                    txtAddminEmail.setText("Email: " + email);
                    txtAddminMobile.setText(mobilenumber);
                    adminWhatsapp.setText(whatsappno);

                }
            }
        });


    }

    /**
     * Checks the fields in order and reports only the first failure, either as an error on the
     * field or as a toast. Phone and passcode lengths are counted after trimming, so "98765" (5
     * characters) gets the phone toast and "123" gets the passcode toast. Only input that passes
     * every check reaches submission.
     */
    private void sendOtp() {
           nameString = nameEdit.getText().toString().trim();
           phoneNumString = phoneNumberEdit.getText().toString().trim();
           passwordString = passwordEdit.getText().toString().trim();
           passcodeString = passcode_registration.getText().toString().trim();
        
        if (nameString.isEmpty()) {
            nameEdit.setError("Please Enter name");
        } else if (nameString.split("\\s+").length > 15) {
            nameEdit.setError("Full Name is limited to 15 words only");
        } else if (phoneNumString.isEmpty()) {
            phoneNumberEdit.setError("Please enter phone number");
        } else if (phoneNumString.length() != 10) {
            Toast.makeText(getApplicationContext(), "Please enter valide phone number", Toast.LENGTH_SHORT).show();
        } else if (passwordString.length() < 6) {
            passwordEdit.setError("Please enter minimum 6 digit password");
            passwordEdit.requestFocus();
        } else if (passwordString.isEmpty()) {
            passwordEdit.setError("Please enter Password");
        } else if (passcodeString.isEmpty()) {
            passcode_registration.setError("Please enter Passcode 4 Digite");
        } else if (passcodeString.length() != 4) {
            Toast.makeText(getApplicationContext(), "Enter Valid Passcode 4 digite", Toast.LENGTH_SHORT).show();
        } else {
            // ---------- OTP FLOW DISABLED - direct registration ----------
            submitRegistarationDetails();
        }
    }


    /**
     * Shows a notice only and does no verification.
     */
    private void verifyOtp() {
        Toast.makeText(getApplicationContext(), "OTP verification is currently disabled", Toast.LENGTH_SHORT).show();
    }

    /**
     * Restores the verify button to enabled and fully opaque and clears the in-progress flag.
     */
    private void resetVerifyButton() {
        isVerifyingOtp = false;
        verifyOtpBtn.setEnabled(true);
        verifyOtpBtn.setAlpha(1.0f);
    }


    private void resendOtp() {
        Toast.makeText(getApplicationContext(), "OTP resend is currently disabled", Toast.LENGTH_SHORT).show();
    }


    /**
     * Re-reads the fields at submit time, so the values sent are exactly what is on screen now,
     * not the values captured by sendOtp.
     */
    private void submitRegistarationDetails() {
        // Fetch values from EditText fields at the time of submission
        nameString = nameEdit.getText().toString().trim();
        phoneNumString = phoneNumberEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();
        passcodeString = passcode_registration.getText().toString().trim();

        // Check if all required registration data is available
        if (nameString.isEmpty() || phoneNumString.isEmpty() ||
            passwordString.isEmpty() || passcodeString.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Registration data is incomplete. Please try again.", Toast.LENGTH_LONG).show();
            // Re-enables the verify button so the user can try again after incomplete data.
            resetVerifyButton();
            return;
        }
        
        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // The fifth argument is always an empty string, and referid comes from the stored
        // preferences.
        Call<DataResponse> registrationCall = apiInterface.userRegistration(nameString, phoneNumString, passwordString, passcodeString,"",referid);
        // Retrofit's enqueue runs the request off the main thread and calls back on the main
        // thread on Android, so the toasts and activity start below can touch the UI.
        registrationCall.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                System.out.println("🔍 Registration API Response Code: " + response.code());
                System.out.println("🔍 Registration API Response Successful: " + response.isSuccessful());
                
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        status = response.body().getStatus();
                        System.out.println("🔍 Registration API Status: " + status);
                        
                        // The status is matched case-insensitively, so "SUCCESS" and "success" are
                        // both accepted.
                        if (status.equalsIgnoreCase("success")) {
                            String member_status = response.body().getMemberStatus();
                            String member_id = response.body().getMemberId();
                            SharedPreferences prefs = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("CustomerStatus", member_status);
                            editor.putString("CustomerId", member_id);
                            // apply writes the preferences asynchronously. The values are already
                            // visible to readers in this process when HomePageActivity starts.
                            editor.apply();
                            Toast.makeText(getApplicationContext(), "Registration successful", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                            startActivity(intent);
                            // Finishing removes registration from the back stack, so Back from the
                            // home page does not return here.
                            finish();
                        } else {
                            System.out.println("❌ Registration failed with status: " + status);
                            // A "Failure" status shows the server's message when it has one, and
                            // the fixed duplicate-number text otherwise. Any other non-success
                            // status gets a generic message.
                            if (status.equalsIgnoreCase("Failure")) {
                                // Get the actual message from the API response
                                String message = response.body().getMessage();
                                if (message != null && !message.isEmpty()) {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Mobile number already exists", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        System.out.println("❌ Registration API Response body is null");
                        Toast.makeText(getApplicationContext(), "Server response is empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx HTTP code gets the same generic message as an unknown status, with
                    // the code only printed to stdout.
                    System.out.println("❌ Registration API Failed with code: " + response.code());
                    Toast.makeText(getApplicationContext(), "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                System.out.println("❌ Registration API Network Failure: " + t.getMessage());
                System.out.println("❌ Registration API Network Failure Type: " + t.getClass().getSimpleName());
                // onFailure covers transport errors, such as no connection, and response parsing
                // errors.
                Toast.makeText(getApplicationContext(), "Network error. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }





}
