/*
 * Holds the sign-in client ID in a static field that GoogleSdkActivity reads, and launches that
 * activity to sign in. GoogleInit must run before GoogleLogin so the ID token is requested for the
 * right client.
 */
package com.tools.google;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class GoogleSdk{
    private static GoogleSdk _instance;
    public static GoogleSdk instance() {
        if(_instance == null) {
            _instance = new GoogleSdk();
        }
        return _instance;
    }

    /**
     * Static so that GoogleSdkActivity can read it without a reference to this object.
     */
    public static String clientID;

    public void GoogleInit(String newClientID) {
        clientID =newClientID;
    }

    public void GoogleLogin() {
        Intent intent =  new Intent(UnityPlayer.currentActivity, GoogleSdkActivity.class);
        UnityPlayer.currentActivity.startActivity(intent);
        System.out.println("GoogleLogin ::: ");
    }
}
