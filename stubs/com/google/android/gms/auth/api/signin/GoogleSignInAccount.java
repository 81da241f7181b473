// Stand-in for the Google Sign-In class of the same name: the local account that the stand-in
// SignInActivity signs in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
