/*
 * Runs Google Sign-In in its own short-lived activity. onCreate builds a client that requests an
 * ID token for GoogleSdk.clientID and the email address, then launches the sign-in intent for a
 * result. onActivityResult reads the signed-in account and sends its ID token to Unity through
 * AndroidGoogleLoginCallBack. It sends "0" if any exception occurs, then finishes the activity.
 */
package com.tools.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GoogleSdkActivity extends Activity {
    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions gso;
    /**
     * Each new activity instance starts with this flag false, so Init runs on every onCreate.
     */
    boolean isInit = false;

    Intent signInIntent;
    /**
     * Request code that ties the result in onActivityResult to the sign-in intent launched by
     * Login.
     */
    int code = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isInit) {
            isInit = true;
            Init();
        }
        Login();
    }

    private void Init() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GoogleSdk.clientID)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signInIntent = mGoogleSignInClient.getSignInIntent();
    }

    private void Login(){
        // If no intent was built, Init is tried once more before giving up silently.
        if (signInIntent != null) {
            startActivityForResult(signInIntent, code);
        }
        else {
            Init();
            if (signInIntent != null) {
                startActivityForResult(signInIntent, code);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and the activity stays open.
        if (requestCode == code) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The token can be null, for example when no ID token was granted. It is passed to
                // Unity unchanged.
                String idToken = account.getIdToken();
                System.out.println("idToken  :  "+(idToken != null ? "received" : "null"));
                UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidGoogleLoginCallBack", idToken);
            } catch (Exception e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage("AndroidCallBack",  "AndroidGoogleLoginCallBack", "0");
            }
            finally{
                // Runs after both the success and failure branches, so the activity closes once
                // any sign-in result arrives.
                finish();
            }
        }
    }

    public void GoogleSingOut(String name){
        // Depends on mGoogleSignInClient having been set by Init in this same instance. This
        // activity finishes when sign-out completes.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(UnityPlayer.currentActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        System.out.println("google singOut");
                        finish();
                    }
                });
    }

}
