// Stand-in for the Google Sign-In class of the same name: the local account the stand-in
// SignInActivity signs in, with the scopes it was granted.
package com.google.android.gms.auth.api.signin;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class GoogleSignInAccount {
    private final Set<String> grantedScopes;

    GoogleSignInAccount(Set<String> grantedScopes) {
        this.grantedScopes = Collections.unmodifiableSet(new TreeSet<>(grantedScopes));
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount(local, scopes=" + grantedScopes + ")";
    }
}
