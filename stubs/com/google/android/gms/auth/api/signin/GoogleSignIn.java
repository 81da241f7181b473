// Stand-in for the Google Sign-In class of the same name: no Google account is involved; the
// account signed in by the stand-in SignInActivity is kept in the app's own preferences, and
// getLastSignedInAccount returns it (null before any sign-in).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    private static final String PREFS = "stand_in_google_sign_in";
    private static final String KEY_SIGNED_IN = "signed_in";
    private static final String KEY_SCOPES = "scopes";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean(KEY_SIGNED_IN, false)) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getStringSet(KEY_SCOPES, Collections.<String>emptySet()));
    }

    /** Called by SignInActivity: signs the local account in with the given scopes. */
    static void recordSignIn(Context context, Set<String> scopes) {
        prefs(context).edit()
                .putBoolean(KEY_SIGNED_IN, true)
                .putStringSet(KEY_SCOPES, new HashSet<>(scopes))
                .commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
