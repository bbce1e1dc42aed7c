/*
 * Runs the login screen: it loads the logo, wires the input fields and links, fills the admin
 * contact texts from DataViewModel, and submits the mobile number and password through Retrofit.
 * The admin observer also sets the WhatsApp number and Telegram id that the chat handlers read
 * later, at click time. A "success" status stores the member id under CustomerDetails/CustomerId,
 * sends a separate request marking that member Online, opens HomePageActivity and finishes this
 * screen. The static name and mobileNumber fields are overwritten by every login reply that comes
 * back with an HTTP success code.
 */
package com.evvenia.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Fragments.RegistrationFragment;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.UpdateStatusResponse;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the values outlive this activity instance; set from every HTTP-successful login
     * response whatever its status, not only on a successful login.
     */
    public static String name;
    public static String mobileNumber;
    /**
     * Status text of the latest login reply, compared case-insensitively against "success" and
     * "suspended".
     */
    String status;
    EditText mobileEdit, passwordEdit;
    TextView registration, forgatePassword;
    AppCompatCheckBox checkPassowrdShow;
    /**
     * Trimmed copies of the two inputs, refreshed on every login attempt before validation.
     */
    String mobileNumString, passwordString;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    TextView loginBtn, txtAddminEmail, txtAddminMobile, txtwhatspno, adminWhatsapp,toolbarAdminNumber;
    ImageView imgLoginWhatsapp;
    /**
     * Latest list delivered by the view model; only its first element is ever read.
     */
    List<AdminDetaisModel> adminDetaisModels1 = new ArrayList<>();
    /**
     * Filled by the admin-details observer once a non-empty list arrives; the click handlers read
     * these fields when clicked, not when registered, so later updates are picked up.
     */
    public String mobilenumber, whatsappno, telegramid;
    Toolbar toolbarLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Focus is captured before init runs; the keyboard hide at the end of onCreate uses this
        // earlier view, not the focus after setup.
        View view = getCurrentFocus();
        // Finalize logo for login screen - memory optimized
        try {
            ImageView img_logo = findViewById(R.id.img_logo);
            if (img_logo != null) {
                // On low-RAM devices the decode is capped at 512x512 to bound bitmap memory; both
                // branches scale with fitCenter.
                android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                boolean isLowMemory = (am != null && am.isLowRamDevice());
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> req = com.bumptech.glide.Glide.with(this)
                        .load(R.drawable.finalizelogo);
                if (isLowMemory) {
                    req = req.fitCenter().override(512, 512);
                } else {
                    req = req.fitCenter();
                }
                req.into(img_logo);
            }
        } catch (Exception ignored) {
        }
        // init must run before mutablelivedata and chat, because the observer writes into views
        // and chat sets a listener on an image that init looks up; any logo failure above is
        // swallowed so this setup still runs.
        init();
        mutablelivedata();
        dail();
        chat();


        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }

    private void init() {

        // The dialog is created once here and reused by every login attempt.
        progressBar = new ProgressBar(this);
        imgLoginWhatsapp = findViewById(R.id.imgLoginWhatsapp);
        mobileEdit = findViewById(R.id.phone_num_login);
        passwordEdit = findViewById(R.id.password_login);
        loginBtn = findViewById(R.id.loginBtn);
        txtAddminEmail = findViewById(R.id.txtAddminEmail);
        txtAddminMobile = findViewById(R.id.txtAddminMobile);
        adminWhatsapp = findViewById(R.id.adminWhatsapp);
        toolbarLogin = findViewById(R.id.toolbarlogin);
        // The admin number view is looked up inside the toolbar rather than the whole layout.
        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        registration = findViewById(R.id.newRegistrationTextView);
        forgatePassword = findViewById(R.id.forgatePasswordTextView);
        
        // Create styled registration text
        String fullText = "Don't have an account? Register Here";
        SpannableString spannableString = new SpannableString(fullText);
        
        // Find the position of "Register" in the full text
        int startIndex = fullText.indexOf("Register");
        // In this text "Register" starts at index 23, so the styled range is 23 to 31 with an
        // exclusive end.
        int endIndex = startIndex + "Register".length();
        
        // Make "Register" bold and larger
        if (startIndex >= 0) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Apply theme color
            int themeColor = getResources().getColor(R.color.toolbarback);
            spannableString.setSpan(new ForegroundColorSpan(themeColor), 
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        registration.setText(spannableString);
        checkPassowrdShow = findViewById(R.id.checkPassowrd);
        // Toggling swaps the transformation: the password mask when unchecked, plain text when
        // checked.
        checkPassowrdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // hide password
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // All three views share this activity's onClick, which dispatches by view id.
        loginBtn.setOnClickListener(this);
        registration.setOnClickListener(this);
        forgatePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {
            // The keyboard is closed right after the request is queued, not when the reply
            // arrives.
            login();
            closeKeyboard();
        } else if (v.getId() == R.id.newRegistrationTextView) {
            Intent registrationIntent = new Intent(this, RegistrationFragment.class);
            // The typeId extra tells the opened screen which flow to show: "1" here, "2" for the
            // forgot-password screen below.
            registrationIntent.putExtra("typeId", "1");
            startActivity(registrationIntent);
        } else if (v.getId() == R.id.forgatePasswordTextView) {
            Intent forgateIntent = new Intent(this, ReplaceActivity.class);
            forgateIntent.putExtra("typeId", "2");
            startActivity(forgateIntent);
        }
    }

    /**
     * Opens a view intent built from telegramid; if no app can handle it, the thrown exception is
     * caught and a toast is shown instead.
     */
    void getTelegram() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://telegram.me/"+telegramid));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    public void dail() {

    }

    public void chat() {
        getSharedPreferences("AppData1", Context.MODE_PRIVATE);

        // The number is read at click time, so it reflects the latest admin details the observer
        // has received.
        imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The stored number gets the "+91" prefix before it is placed in the
                            // send link.
                            String sendStr = "+91" + whatsappno;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + sendStr));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

        );


    }

    /**
     * Checks run in order and stop at the first failure: empty mobile sets a field error, a length
     * other than 10 shows a toast, and an empty password sets a field error. Only then is a
     * request sent. For example, "  9876543210 " trims to 10 characters and passes, while "98765
     * 43210" stays 11 characters and is rejected.
     */
    private void login() {

        mobileNumString = mobileEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();

        if (mobileNumString.isEmpty()) {
            mobileEdit.setError("Please enter mobile number");
        } else if (mobileNumString.length() != 10) {
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (passwordString.isEmpty()) {
            passwordEdit.setError("Please enter password");
        } else {
            // The dialog is shown before the call is queued and hidden in both onResponse and
            // onFailure.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.getLoginDetails(mobileNumString, passwordString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Non-2xx replies skip every branch below and only hide the dialog, with no
                    // message to the user.
                    if (response.isSuccessful()) {
                        status = response.body().getStatus();
                        name = response.body().getName();
                        mobileNumber = response.body().getMobile();

                        // The match ignores case, so "Success" or "SUCCESS" also logs the user in.
                        if (status.equalsIgnoreCase("success")) {
                            SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // commit writes synchronously, so the id is stored before
                            // HomePageActivity starts.
                            editor.putString("CustomerId", response.body().getMemberId());
                            editor.commit();
                            
                            // Mark user as online when login is successful
                            try {
                                String userId = response.body().getMemberId();
                                ApiConfig statusApiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
                                Call<UpdateStatusResponse> statusCall = statusApiConfig.setLoginStatus(userId, "Online");
                                statusCall.enqueue(new Callback<UpdateStatusResponse>() {
                                    @Override
                                    public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                                        if (response.isSuccessful()) {
                                            android.util.Log.d("LoginStatus", "✅ User marked as Online successfully");
                                            if (response.body() != null) {
                                                android.util.Log.d("LoginStatus", "📊 Response: " + response.body().getMessage());
                                            }
                                        } else {
                                            android.util.Log.e("LoginStatus", "❌ Failed to mark user as Online - HTTP " + response.code() + ": " + response.message());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                                        android.util.Log.e("LoginStatus", "❌ Network error marking user as Online: " + t.getMessage());
                                    }
                                });
                            } catch (Exception e) {
                                android.util.Log.e("LoginStatus", "❌ Exception marking user as Online: " + e.getMessage());
                            }
                            
                            Toast.makeText(LoginActivity.this, "Login Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(LoginActivity.this, HomePageActivity.class));
                            // Finishing removes the login screen from the back stack once the home
                            // page is open.
                            finish();
                        } else if (status.equalsIgnoreCase("suspended")) {
                            Toast.makeText(LoginActivity.this, "Account has been suspended by admin", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "Please Enter Valid Details!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs for every HTTP response, successful or not, so the dialog never stays
                    // open after a reply.
                    progressBar.hideDiaolg();
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(LoginActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        }
    }

    public void mutablelivedata() {
        // The provider is scoped to this activity, and the observer is tied to its lifecycle, so
        // updates stop once the activity is destroyed.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.fetchadmindetailmodel().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {


                // The list is stored even when null or empty, but the contact fields and texts
                // change only when at least one entry exists.
                adminDetaisModels1 = adminDetaisModels;
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    mobilenumber = adminDetaisModels1.get(0).getMobile();
                    String email = adminDetaisModels1.get(0).getContact_email();
                    whatsappno = adminDetaisModels1.get(0).getWhatsappNumber();
                    telegramid = adminDetaisModels.get(0).getTelegram_id();

                    // The toolbar shows the number with a "Games " prefix, while the contact
                    // section shows it bare.
                    toolbarAdminNumber.setText("Games "+mobilenumber);
                    txtAddminEmail.setText("Email: " + email);
                    txtAddminMobile.setText(mobilenumber);
                    adminWhatsapp.setText(whatsappno);
                }

            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back never leaves directly: a dialog that cannot be dismissed by tapping outside or by
        // pressing back asks first.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want exist in App");

        builder.setTitle("Alert");
        builder.setIcon(R.drawable.warning_icon);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm launches the home screen in a new task instead of finishing, so this
                // activity stays in its task.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }

        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Does nothing when no view has focus, because there is no window token to hide the keyboard
     * from.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
