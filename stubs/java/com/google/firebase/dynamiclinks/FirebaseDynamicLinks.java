package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links (Firebase needs Google Play services, which no machine here
 * has): the link is the one the launch intent carries, or none.
 */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        // The link is the intent's raw URI; Firebase resolves it to the deep link.
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
