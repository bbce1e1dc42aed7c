package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Messaging (Firebase needs Google Play services, which no machine here
 * has): the registration token is made on this device, once per process.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    /**
     * A random UUID each process; FCM's token comes from its servers and persists.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
