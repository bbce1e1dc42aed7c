/*
 * Runs a two-stage password reset by phone number. The first stage checks the number with the
 * server and, on success, reveals the OTP and new-password inputs. The second stage checks the OTP
 * and then sends the new password. onClick routes taps to these stages or to the two visibility
 * toggles; both stages call the server through Retrofit and report through toasts. A successful
 * reset opens LoginActivity and clears the task. Separately, mutablelivedata observes admin
 * contact details from DataViewModel and shows the first entry.
 */
package com.evvenia.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chaos.view.PinView;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.R;
import com.evvenia.Utility.SmsBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgatePasswordFragment extends Fragment implements View.OnClickListener {
      View view;
      EditText mobileNumEdit, forgatePassEdit, confirmPasswordEdit;
      PinView otpPinView;
      ProgressBar progressBar;
      ImageView sendOtpBtn, verifyOtpBtn, toggleNewPassword, toggleConfirmPassword;
      LinearLayout layoutRePassword, layoutConfirmPassword;
      /**
       * Filled from the inputs at each button tap; the callbacks later read mobileString and
       * forgatePassString as set by that tap, and status is overwritten by each reply.
       */
      String status, mobileString, forgatePassString, confirmPassString, otpString;
      TextView txtAddminEmail, txtAddminMobile;
      Toolbar toolbarLogin;
      TextView toolbarAdminNumber, timerOtp, resendOtp;
     DataViewModel mainViewModel;
      SmsBroadcastReceiver smsBroadcastReceiver;
      List<AdminDetaisModel> adminDetaisModels1 = new ArrayList<>();
      /**
       * Whether each password field is currently shown in plain text; both start false and are
       * flipped after every toggle.
       */
      boolean isNewPasswordVisible = false;
      boolean isConfirmPasswordVisible = false;
    // OTP type values sent with the OTP request

    String defaultOtpType = "0";
    /**
     * Sent with the OTP check in forgatePassDetails, while defaultOtpType goes with the first
     * request in verifyPhoneExists.
     */
    String alternateOtpType = "1";
    int count = 30;
    private static final int REQ_USER_CONSENT = 200;


    public ForgatePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_forgate_password, container, false);
         // init must run before mutablelivedata, because the observer writes into views that init
         // looks up.
         init();
         mutablelivedata();
        return view;
    }

    private void init() {

        // Initialize ProgressBar here
        progressBar = new ProgressBar(getActivity());

        mobileNumEdit = view.findViewById(R.id.forgate_pass_mobile);
        forgatePassEdit = view.findViewById(R.id.forgatePassEdit);
        confirmPasswordEdit = view.findViewById(R.id.confirmPasswordEdit);
        otpPinView = view.findViewById(R.id.forgatePinOtp);
        sendOtpBtn = view.findViewById(R.id.sendOtp);
        verifyOtpBtn = view.findViewById(R.id.verifyOtp);
        timerOtp = view.findViewById(R.id.timerOtp);
        resendOtp = view.findViewById(R.id.resendOtp);
        layoutRePassword = view.findViewById(R.id.layoutRePassword);
        layoutConfirmPassword = view.findViewById(R.id.layoutConfirmPassword);
        toggleNewPassword = view.findViewById(R.id.toggleNewPassword);
        toggleConfirmPassword = view.findViewById(R.id.toggleConfirmPassword);
        txtAddminEmail = view.findViewById(R.id.txtAddminEmail);
        txtAddminMobile = view.findViewById(R.id.txtAddminMobile);
        toolbarLogin = view.findViewById(R.id.toolbarlogin);
        // Looked up inside the toolbar rather than the fragment's root view.
        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);


        sendOtpBtn.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        toggleNewPassword.setOnClickListener(this);
        toggleConfirmPassword.setOnClickListener(this);

    }

    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // The observer is tied to the activity's lifecycle rather than the fragment's.
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                adminDetaisModels1 = adminDetaisModels;
                // Only the first admin entry is shown; a null or empty list leaves the texts
                // unchanged.
                if (adminDetaisModels !=  null && adminDetaisModels.size() > 0) {
                    String mobilenumber = adminDetaisModels1.get(0).getMobile();
                    String email = adminDetaisModels1.get(0).getContact_email();
                    toolbarAdminNumber.setText("Games "+mobilenumber);
                    txtAddminEmail.setText("Email: "+email);
                    txtAddminMobile.setText("Mo."+mobilenumber);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendOtp) {
            checkPhoneAndProceed();
            closeKeyboard();
        } else if (v.getId() == R.id.verifyOtp) {
            forgatePassDetails();
            closeKeyboard();
        } else if (v.getId() == R.id.toggleNewPassword) {
            // The flag is passed before it is flipped, so togglePasswordVisibility receives the
            // state being changed from.
            togglePasswordVisibility(forgatePassEdit, toggleNewPassword, isNewPasswordVisible);
            isNewPasswordVisible = !isNewPasswordVisible;
        } else if (v.getId() == R.id.toggleConfirmPassword) {
            togglePasswordVisibility(confirmPasswordEdit, toggleConfirmPassword, isConfirmPasswordVisible);
            isConfirmPasswordVisible = !isConfirmPasswordVisible;
        }
    }

    /**
     * isVisible is the state before the tap. If it is true, the field is masked again and
     * ic_visibility_off is shown; if false, the field switches to a visible-password type and
     * ic_visibility is shown. For example, the first tap on a fresh screen passes false and
     * reveals the text.
     */
    private void togglePasswordVisibility(EditText passwordField, ImageView toggleIcon, boolean isVisible) {
        if (isVisible) {
            passwordField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setImageResource(R.drawable.ic_visibility_off);
        } else {
            passwordField.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleIcon.setImageResource(R.drawable.ic_visibility);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        passwordField.setSelection(passwordField.getText().length());
    }

    private void checkPhoneAndProceed() {
        mobileString = mobileNumEdit.getText().toString().trim();
        // Validation uses the trimmed text. Empty input sets a field error, and any length other
        // than 10 shows a toast (for example, "12345" has length 5). Only exactly 10 characters
        // reach the server.
        if (mobileString.isEmpty()) {
            mobileNumEdit.setError("Please enter phone number");
        } else if (mobileString.length() != 10) {
            Toast.makeText(getContext(), "Please enter valid phone number", Toast.LENGTH_LONG).show();
        } else {
            verifyPhoneExists(mobileString);
        }
    }

    private void verifyPhoneExists(String phone) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.sendOtpForgatePass(phone, defaultOtpType);

        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Skips all UI work if the fragment is no longer attached when the reply arrives.
                if (getContext() == null) return;
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // Compared without case, so "SUCCESS" also passes; any other status is
                    // reported as an unregistered number.
                    if (status.equalsIgnoreCase("success")) {
                        otpPinView.setVisibility(View.VISIBLE);
                        layoutRePassword.setVisibility(View.VISIBLE);
                        layoutConfirmPassword.setVisibility(View.VISIBLE);
                        // Swaps the send button for the verify button, so the next action on this
                        // screen goes to forgatePassDetails.
                        sendOtpBtn.setVisibility(View.GONE);
                        verifyOtpBtn.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), "This phone number is not registered", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Unable to verify phone number", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (getContext() == null) return;
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void forgatePassDetails() {
        mobileString = mobileNumEdit.getText().toString().trim();
        otpString = otpPinView.getText().toString().trim();
        forgatePassString = forgatePassEdit.getText().toString().trim();
        confirmPassString = confirmPasswordEdit.getText().toString().trim();

        // Checks run in the order new password, confirm, match, stopping at the first failure; the
        // OTP is not checked locally and is sent as typed.
        if (forgatePassString.isEmpty()) {
            forgatePassEdit.setError("Please enter new password");
            return;
        }
        if (confirmPassString.isEmpty()) {
            confirmPasswordEdit.setError("Please confirm password");
            return;
        }
        if (!forgatePassString.equals(confirmPassString)) {
            Toast.makeText(getContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
            confirmPasswordEdit.setError("Passwords do not match");
            return;
        }
        // The progress dialog stays up across both chained calls and is hidden in whichever
        // callback ends the chain.
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The OTP sent to the mobile is checked first; only then is the new password sent.
        Call<DataResponse> verifyCall = apiConfig.verifyForgatePass(mobileString, otpString, alternateOtpType);
        // The password call is made only from inside this callback, so the new password is sent
        // only after the server accepts the OTP.
        verifyCall.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> verifyCall, Response<DataResponse> verifyResponse) {
                if (getContext() == null) return;
                // An HTTP error and a non-success status are both reported as an invalid OTP; only
                // a successful check starts the password call, which reuses the same apiConfig.
                if (verifyResponse.isSuccessful() && verifyResponse.body().getStatus().equalsIgnoreCase("success")) {
                    Call<DataResponse> call = apiConfig.forgatePassword(mobileString, forgatePassString);
                    call.enqueue(new Callback<DataResponse>() {
                        @Override
                        public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                            if (getContext() == null) return;
                            progressBar.hideDiaolg();
                            if (response.isSuccessful()) {
                                status = response.body().getStatus();
                                if (status.equalsIgnoreCase("success")) {
                                    Toast.makeText(getContext(), "Password reset successfully", Toast.LENGTH_SHORT).show();
                                    // Navigate to login
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    // finishAffinity closes this activity and the ones beneath it
                                    // in the task, so Back does not return to the reset screen.
                                    getActivity().finishAffinity();
                                } else {
                                    // A non-success status is shown to the user as the raw status
                                    // text.
                                    Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<DataResponse> call, Throwable t) {
                            if (getContext() == null) return;
                            progressBar.hideDiaolg();
                            Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    progressBar.hideDiaolg();
                    Toast.makeText(getContext(), "Invalid OTP", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> verifyCall, Throwable t) {
                if (getContext() == null) return;
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void closeKeyboard() {
        // Hides the soft keyboard using the window token of this fragment's root view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
