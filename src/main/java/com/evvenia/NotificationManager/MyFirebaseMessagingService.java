/*
 * Receives Firebase Cloud Messaging pushes and turns a data payload into either a posted
 * notification or an in-app chat broadcast. It also keeps an unread counter in the "Notifications"
 * preferences. onMessageReceived converts the data map to a JSONObject and passes it to
 * sendPushNotification. It then counts the message through incrementUnreadCount, which also sends
 * a local broadcast so listeners can refresh. A message with only a notification block is counted
 * with ID 0. onNewToken uploads a refreshed token through Retrofit, together with the customer ID
 * stored in "CustomerDetails" preferences; nothing is sent while no ID is stored.
 */
package com.evvenia.NotificationManager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Chat.ChatActivity;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.Message;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Stays 0 when the payload carries neither "id" nor "notificationid", or when the value
        // does not parse; 0 is always counted by incrementUnreadCount.
        int notificationId = 0; // Default notification ID

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        // This block and the check below are mutually exclusive on getData().isEmpty(), so each
        // message is counted at most once.
        if (!remoteMessage.getData().isEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                Map<String, String> params = remoteMessage.getData();
                // The map holds only strings, so every field in the JSON is a string, including
                // numeric IDs.
                JSONObject object = new JSONObject(params);
                // sendPushNotification catches its own exceptions, so a missing field there still
                // lets the ID be read and the message counted.
                sendPushNotification(object);

                // Try to extract notification ID from various possible fields
                try {
                    // Check if notification ID is in the data payload
                    if (object.has("id")) {
                        // "id" wins when both keys are present; a value such as "abc" throws
                        // NumberFormatException and leaves notificationId at 0.
                        notificationId = Integer.parseInt(object.optString("id", "0"));
                    } else if (object.has("notificationid")) {
                        notificationId = Integer.parseInt(object.optString("notificationid", "0"));
                    }
                } catch (Exception ignored) {
                    // Malformed ID: keep the default
                }
                // Counts the data part once; a notification block that comes with it is not
                // counted again below.
                incrementUnreadCount(notificationId);

            } catch (Exception e) {
                Log.e(TAG, "Exception in onMessageReceived: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // A message with empty data and no notification block falls through both branches: it is
        // not counted and no broadcast is sent.
        if (remoteMessage.getData().isEmpty() && remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Fallback for notifications without notification ID
            incrementUnreadCount(0);
        }



    }


    /**
     * Counts a push unless its ID is positive and no greater than "last_seen_id". Example: with
     * last_seen_id 40, ID 35 is skipped, ID 41 is counted, and ID 0 is always counted. The refresh
     * broadcast is sent even when the count did not change.
     */
    private void incrementUnreadCount(int pushedId) {
        try {
            SharedPreferences prefs = getSharedPreferences("Notifications", MODE_PRIVATE);
            int current = prefs.getInt("unread_count", 0);
            int lastSeen = prefs.getInt("last_seen_id", 0);
            if (pushedId <= 0 || pushedId > lastSeen) {
                prefs.edit().putInt("unread_count", current + 1).apply();
            }
            // Broadcast notification update so fragments can refresh locally
            Intent intent = new Intent("com.evvenia.NEW_NOTIFICATION");
            // LocalBroadcastManager delivers only to receivers registered in this process, so
            // fragments must register with the same action string.
            LocalBroadcastManager
                    .getInstance(this)
                    .sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The token is dropped, not queued, when no customer ID is stored yet; a later refresh or
        // another path must send it.
        sendRegistrationToServer(token);
    }

    @Override
    public void onDeletedMessages() {
        // Only logs; messages that FCM discarded are neither recovered nor counted.
        Log.e(TAG, "Data Payload: " + "Sam");
    }

    /**
     * Sends the FCM token to the server for the stored customer.
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationTokenToServer: " + token);
        
        // Retrieve member ID from SharedPreferences
        SharedPreferences pref = this.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // The empty default makes a missing key and a stored empty string behave the same: both
        // stop before any request.
        String memberId = pref.getString("CustomerId", "");
        
        // Check if member ID is available
        if (memberId.isEmpty()) {
            Log.e(TAG, "Member ID not found in SharedPreferences");
            return;
        }
        
        try {
            ApiConfig apiService = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiService.sendNotificationDetails(memberId, token);
            
            // enqueue returns at once and runs the callbacks later; they only log, so a failed
            // upload is not retried here.
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        String status = response.body().getStatus();
                        String message = response.body().getMessage();
                        Log.d(TAG, "Token sent to server - Status: " + status + ", Message: " + message);
                        
                        // The comparison ignores case, so "SUCCESS" or "Success" also counts as
                        // saved.
                        if (status.equalsIgnoreCase("success")) {
                            Log.d(TAG, "Token successfully saved to server via onNewToken");
                        } else {
                            Log.e(TAG, "Token save failed: " + message);
                        }
                    } else {
                        // Reached for non-2xx replies and for a 2xx reply whose body could not be
                        // parsed into a DataResponse.
                        Log.e(TAG, "Token send failed - HTTP " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Log.e(TAG, "Token send network failure", t);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception in sendRegistrationToServer", e);
        }
    }

    /**
     * Shows a notification for the pushed data, or forwards a chat message to the open chat screen.
     */
    private void sendPushNotification(JSONObject json) {
        Log.e(TAG, "Notification JSON " + json.toString());

        try {
            // getString throws JSONException when any of these four keys is absent, so nothing is
            // shown and the error is only logged.
            String title = json.getString("title");
            String message = json.getString("content");
            String imageUrl = json.getString("profile_picture");
            String notificationType = json.getString("NotificationType");
            // AddFund, MarketWinningAmount, StarlineWinningAmount and any unknown type all open
            // HomePageActivity; only "Message" takes a different path.
            if (notificationType.equalsIgnoreCase("AddFund")) {
                {
                    Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    sendNotification(title, message, imageUrl, intent);
                }
            } else if (notificationType.equalsIgnoreCase("MarketWinningAmount")){
                {
                    Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    sendNotification(title, message, imageUrl, intent);
                }
            }
            else if(notificationType.equalsIgnoreCase("StarlineWinningAmount")){
                Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                sendNotification(title, message, imageUrl, intent);
            }
            else if (notificationType.equalsIgnoreCase("Message")){
                // All six chat keys must be present; a missing one aborts before any notification
                // or broadcast.
                String content = json.getString("content");
                String room_id = json.getString("room_id");
                String user_id = json.getString("user_id");
                String username = json.getString("username");
                String type = json.getString("type");
                String timestamp = json.getString("timestamp");

                // The Message is used only by the foreground broadcast; putExtra compiles only
                // because Message is Parcelable or Serializable.
                Message msg = new Message();
                msg.setContent(content);
                msg.setRoomId(room_id);
                msg.setUserId(user_id);
                msg.setUsername(username);
                msg.setType(type);
                msg.setTimestamp(timestamp);

                // In the background this posts a notification that opens ChatActivity. In the
                // foreground it sends a broadcast, kept to this app, carrying the Message to the
                // open chat screen.
                if(isAppIsInBackground(this)) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    sendNotification(title, message, imageUrl, intent);
                }
                else{
                    // The receiver in the chat screen must register for exactly this action
                    // string.
                    Intent intent = new Intent("UpdateChateActivity");
                    intent.setPackage(getPackageName());
                    // Pass the data to the intent
                    intent.putExtra("msg", msg);
                    // Send the broadcast
                    sendBroadcast(intent);
                }

            }
            else {
                {
                    Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    sendNotification(title, message, imageUrl, intent);
                }
            }


        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    /**
     * Builds a new MyNotificationManager with the application context on every call, so no
     * notification state is kept between calls.
     */
    public void sendNotification(String title, String message, String imageUrl, Intent intent){
        MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());
        mNotificationManager.sendNotification(title, message, imageUrl, intent);
    }



    /**
     * Returns false only when some process at IMPORTANCE_FOREGROUND lists this package; with no
     * such process it stays true, which selects the notification path for chat messages.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

}
