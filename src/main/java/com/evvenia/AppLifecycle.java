/*
 * Reports the member's presence to the server as the whole app moves between foreground and
 * background. As the Application, onCreate registers this object with the process lifecycle, whose
 * onStart and onStop send "Online" and "Offline". It also registers as an activity lifecycle
 * callback, whose methods are all empty. Each report is one asynchronous API call. It is skipped
 * when no customer id is stored, and every outcome is only written to the log.
 */
package com.evvenia;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.UpdateStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLifecycle extends Application implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();

        // Register the observer to track the app's foreground and background states
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Register the activity lifecycle callback
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * ProcessLifecycleOwner calls this when the app as a whole comes to the foreground, not for
     * each activity that starts.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // App returns to the foreground
        sendStatus("Online");
    }

    /**
     * ProcessLifecycleOwner calls this only after the last visible activity stops, with a short
     * delay, so rotating the screen does not send "Offline".
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // App goes to the background
        sendStatus("Offline");
    }

    /**
     * The id defaults to null here, so both an absent and an empty stored id skip the request.
     */
    private void sendStatus(String status) {
        // The try covers only the synchronous steps: reading preferences, creating the service and
        // enqueuing. Errors inside the callbacks happen later and are not caught by it.
        try {
            // Retrieve the customer ID from SharedPreferences
            SharedPreferences preferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
            String memberId = preferences.getString("CustomerId", null);

            // Validate memberId before making API call
            if (memberId == null || memberId.isEmpty()) {
                Log.w("LoginStatus", "⚠️ No member ID found, skipping status update");
                return;
            }

            // Create the API call
            ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<UpdateStatusResponse> call = api.setLoginStatus(memberId, status);

            call.enqueue(new Callback<UpdateStatusResponse>() {
                @Override
                public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                    // A 2xx response with a body is logged by the body's success flag. Other
                    // responses go to the error log, showing "Response body null" for an empty 2xx
                    // response or the HTTP code, such as 500, otherwise.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            Log.d("LoginStatus", "✅ User status updated to " + status + " successfully: " +
                                    response.body().getMessage());
                        } else {
                            Log.w("LoginStatus", "⚠️ User status update failed to " + status + ": " +
                                    response.body().getMessage());
                        }
                    } else {
                        Log.e("LoginStatus", "❌ HTTP error updating user status to " + status + ": " +
                                (response.isSuccessful() ? "Response body null" : response.code()));
                    }
                }

                @Override
                public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                    // Reached when the request never got a response, for example when there is no
                    // connection; only t.getMessage() is logged.
                    Log.e("LoginStatus", "❌ Network error updating user status to " + status + ": " + t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e("LoginStatus", "❌ Exception updating user status to " + status + ": " + e.getMessage());
        }
    }

    // Unused ActivityLifecycleCallbacks methods (can be left empty)
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
