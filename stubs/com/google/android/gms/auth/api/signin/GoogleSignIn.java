// Stand-in for Google's sign-in service (not rebuilt): reads the account chooser's answer and keeps who is signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;

public class GoogleSignIn {
    /** The status code of a sign-in that the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The chooser's answer names the account in its "email" extra; no answer or no account is a cancel. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String claims = options.serverClientId + "|" + email;
        signedIn = new GoogleSignInAccount(Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE));
        return new Task<>(signedIn, null);
    }
}
