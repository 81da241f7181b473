// Stand-in for the Google Sign-In screen (not a class of the real SDK): shows nothing, signs in
// the local account with the scopes the sign-in intent asked for, answers RESULT_OK and finishes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class SignInActivity extends Activity {
    static final String EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.SCOPES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] scopes = getIntent().getStringArrayExtra(EXTRA_SCOPES);
        GoogleSignIn.recordSignIn(this, new HashSet<>(
                scopes == null ? Collections.<String>emptyList() : Arrays.asList(scopes)));
        setResult(RESULT_OK);
        finish();
    }
}
