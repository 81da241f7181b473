// Stand-in for the Google Sign-In class of the same name: its sign-in intent opens the stand-in
// SignInActivity, which signs in a local account and answers RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }
}
