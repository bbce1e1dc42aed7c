/*
 * Confirms and performs logout as soon as this screen's view is created: a non-cancelable dialog
 * asks the user, and only "yes" ends the session. On yes, the member is reported "Offline" to the
 * server in a request that is not awaited, the "CustomerDetails" preferences are wiped, and the
 * login screen starts with the task's other activities finished. On no, the home activity is
 * started. The member id is read in onCreateView before init builds the dialog, and onDestroyView
 * dismisses a dialog that is still showing.
 */
package com.evvenia.NavigationPackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Activity.LoginActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.UpdateStatusResponse;
import com.evvenia.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutFragment extends Fragment {
    /**
     * Kept as a field so onDestroyView can dismiss it.
     */
    Dialog logoutDialog;
    String memberId;
    ProgressBar progressBar;

    Context context;

    public LogoutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_logout, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", getActivity().MODE_PRIVATE);
        // Read here, before the yes handler clears the store, because that handler still needs the
        // id for the offline request.
        memberId = preferences.getString("CustomerId","");

        progressBar = new ProgressBar(getActivity());

        init();
        return view;
    }

    public void init(){
        logoutDialog = new Dialog(getActivity());
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.dialog_logout_modern);
        // Back presses and outside taps can't dismiss it, so the user must pick yes or no.
        logoutDialog.setCancelable(false);

        if (logoutDialog.getWindow() != null) {
            // The transparent window background leaves only the custom layout's drawing visible,
            // without the default dialog background.
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Initialize views
        TextView btnYes = logoutDialog.findViewById(R.id.btn_yes);
        TextView btnNo = logoutDialog.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();

                // Mark user as Offline before logout
                try {
                    ApiConfig apiService = AppConfig.getRetrofit().create(ApiConfig.class);
                    // The request is only enqueued, so logout carries on at once and the result
                    // only reaches the log. A failed call leaves the server status unchanged.
                    apiService.setLoginStatus(memberId, "Offline").enqueue(new Callback<UpdateStatusResponse>() {
                        @Override
                        public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().isSuccess()) {
                                    Log.d("LoginStatus", "✅ User marked as Offline successfully during logout: " + response.body().getMessage());
                                } else {
                                    Log.w("LoginStatus", "⚠️ User status update failed during logout: " + response.body().getMessage());
                                }
                            } else {
                                // For a 2xx reply with a null body the message says so; for any
                                // other reply it carries the HTTP status code.
                                Log.e("LoginStatus", "❌ HTTP error marking user as Offline during logout: " + (response.isSuccessful() ? "Response body null" : response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                            Log.e("LoginStatus", "❌ Network error marking user as Offline during logout: " + t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    Log.e("LoginStatus", "❌ Exception marking user as Offline during logout: " + e.getMessage());
                }

                // Clearing the whole store removes the member id and every other saved value, so
                // the next screen sees no login.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();

                startActivity(new Intent(getActivity(), LoginActivity.class));
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from the login screen can't return to the signed-in screens.
                getActivity().finishAffinity();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                // Starts the home activity; this activity is not finished here.
                startActivity(new Intent(getActivity(), HomePageActivity.class));

            }
        });
        logoutDialog.show();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from outliving the view that opened it.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }
}
