/*
 * Feeds data messages straight into the messaging service's onMessageReceived and checks the
 * outcome: the posted system notification, the activity its tap opens, and the unread count in
 * shared preferences. With the chat open, the service instead sends a broadcast restricted to the
 * app's package, and the open chat appends the message. The token tests call onNewToken, or open
 * Home, and wait for the stub to hold that token for the logged-in member. push and chatPush build
 * the data map the service reads, and a new service is set up before each test.
 */
package com.evvenia.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.AppTest;
import com.evvenia.Chat.ChatActivity;
import com.evvenia.Models.MessageType;
import com.evvenia.NotificationManager.MyFirebaseMessagingService;
import com.evvenia.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PushTest extends AppTest {

    private MyFirebaseMessagingService service;

    @Before
    public void startService() {
        // A fresh service per test, so no state from an earlier push carries over.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private static Map<String, String> push(String type, String title, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("content", content);
        data.put("profile_picture", "");
        // NotificationType picks the handling: AddFund opens Home, and Message is treated as chat,
        // as the tests below show.
        data.put("NotificationType", type);
        return data;
    }

    private static Map<String, String> chatPush(String content) {
        Map<String, String> data = push("Message", "New message", content);
        // These fields describe the chat message itself; type "text" makes it a received text row
        // in the open chat.
        data.put("room_id", "1");
        data.put("user_id", "admin");
        data.put("username", "Admin");
        // The text type is what the chat test expects as RECEIVED_TEXT in the list.
        data.put("type", "text");
        data.put("timestamp", "2025-01-07 10:15:00");
        return data;
    }

    /** The posted notification with that title. */
    private Notification posted(String title) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far is searched by title, because one test posts two and
        // the tests do not depend on notification ids.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        // Failing here names the missing title instead of a null pointer further on.
        throw new AssertionError("no notification " + title);
    }

    private static String opens(Notification n) {
        // The content PendingIntent's saved Intent names the activity a tap starts.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void pushPostsNotificationAndRaisesBadge() {
        Map<String, String> data = push("AddFund", "Points added", "500 points were added to your wallet");
        data.put("id", "7");
        // It also has a notification block, which counts for no second unread.
        service.onMessageReceived(new RemoteMessage("backend", data, "500 points were added to your wallet"));

        Notification added = posted("Points added");
        assertEquals("500 points were added to your wallet", added.extras.getString(Notification.EXTRA_TEXT));
        // A fund push opens Home when tapped.
        assertEquals(HomePageActivity.class.getName(), opens(added));
        // One push gives one unread, although the message carries both data and a notification
        // body.
        assertEquals(1, context().getSharedPreferences("Notifications", Context.MODE_PRIVATE).getInt("unread_count", 0));

        // A chat message while the app is in the background opens the chat instead.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                context().getPackageName(), 1, new String[]{context().getPackageName()});
        // The app's only listed process is cached, not foreground, and the service reads the
        // running processes to choose where a chat push leads.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // setProcesses replaces what ActivityManager reports, so this is the only process the
        // service sees.
        shadowOf(am).setProcesses(Collections.singletonList(app));
        service.onMessageReceived(new RemoteMessage("backend", chatPush("Your deposit is approved")));
        assertEquals(ChatActivity.class.getName(), opens(posted("New message")));
        // The chat push raises the count from 1 to 2.
        assertEquals(2, context().getSharedPreferences("Notifications", Context.MODE_PRIVATE).getInt("unread_count", 0));
    }

    @Test
    public void chatPushInForegroundShowsInOpenChat() {
        stub.adminReply(loginAs(MOBILE), "Hello, how can we help?");
        // The open chat screen is what the service must detect as the foreground case.
        ChatActivity chat = launch(ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        waitUntil("the chat", () -> ChatTest.shows(list, 1, "Hello, how can we help?"));
        service.onMessageReceived(new RemoteMessage("backend", chatPush("Your deposit is approved")));
        // idle delivers the broadcast and lets the chat update its list on the main looper.
        idle();

        // get(0) is the first broadcast sent since the test began, the chat update.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("UpdateChateActivity", sent.getAction());
        // The package on the intent keeps the broadcast inside the app.
        assertEquals(context().getPackageName(), sent.getPackage());
        // The pushed text is now the second and last row, after the admin's reply.
        assertTrue(ChatTest.shows(list, 2, "Your deposit is approved"));
        // The pushed message shows as received, not sent.
        assertEquals(MessageType.RECEIVED_TEXT, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void newTokenReachesStandIn() {
        String id = loginAs(MOBILE);
        service.onNewToken("refreshed-token");
        // onNewToken sends the token asynchronously, so the stub is polled until it holds it for
        // this member.
        waitUntil("the refreshed token", () -> "refreshed-token".equals(stub.tokenOf(id)));
    }

    @Test
    public void homeSendsItsToken() {
        String id = loginAs(MOBILE);
        launch(HomePageActivity.class);
        // The test reads the same token FirebaseMessaging gives Home and waits for Home to have
        // sent it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitUntil("Home's token", () -> token.equals(stub.tokenOf(id)));
    }
}
