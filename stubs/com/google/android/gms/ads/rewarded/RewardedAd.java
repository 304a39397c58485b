// Stand-in for Google's ad service, AdMob (not rebuilt): a rewarded ad that loads for any ad unit id but an
// empty one, answering later on the main thread as a download would, and when shown opens, earns its reward
// and closes, once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onRewardedAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID"));
                    return;
                }
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(null);
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded || activity.isFinishing()) {
            callback.onRewardedAdFailedToShow(new AdError(loaded ? 0 : 1, loaded ? "Activity is finishing" : "Ad not ready"));
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
