// Stand-in for the Google Sign-In screen (not a class of the real SDK): shows nothing, signs in
// the local account, answers RESULT_OK and finishes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn.signedInAccount = new GoogleSignInAccount();
        setResult(RESULT_OK);
        finish();
    }
}
