// Stand-in for the Google Sign-In class of the same name: its sign-in intent opens the stand-in
// SignInActivity, which signs in a local account with the requested scopes and answers RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        List<Scope> scopes = options.getScopes();
        String[] uris = new String[scopes.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = scopes.get(i).getScopeUri();
        }
        return new Intent(context, SignInActivity.class).putExtra(SignInActivity.EXTRA_SCOPES, uris);
    }
}
