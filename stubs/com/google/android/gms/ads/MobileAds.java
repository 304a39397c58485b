// Stand-in for Google's ad service, AdMob (not rebuilt): starts the ad service, which has no mediation adapters here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        status = new InitializationStatus();
        listener.onInitializationComplete(status);
    }

    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
