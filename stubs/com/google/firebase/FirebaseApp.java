/*
 * Stand-in for Firebase's app: the default app is initialized from the "google_app_id" string
 * resource, as the real one reads its default options; without that resource there is none.
 */
package com.google.firebase;

import android.content.Context;

import androidx.annotation.Nullable;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Nullable
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null && context.getResources().getIdentifier(
                "google_app_id", "string", context.getPackageName()) != 0) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
