// Stand-in for Google's sign-in service (not rebuilt): the client that opens the account chooser and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Opens the account chooser, another app's screen. */
    public Intent getSignInIntent() {
        GoogleSignIn.options = options;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("client_id", options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return new Task<>(null, null);
    }
}
