// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not served
// here. The app only asks for the shared instance and logs no events.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, while Firebase uses it to build the shared instance on first
     * call.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
