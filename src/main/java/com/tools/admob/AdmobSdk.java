/*
 * Shows AdMob rewarded ads for a Unity game and reports the outcome to the Unity object
 * "AndroidCallBack" through AndroidAdMobCallBack. AdMobInit stores the ad unit ID and starts the
 * SDK. ShowAd shows the current ad if it is loaded. Otherwise it calls LoadAd, whose load callback
 * calls ShowAd again, so a single ShowAd call both loads and shows. The static fields adID and
 * rewardedAd are the state shared between these steps. Codes sent to Unity are "0" reward earned,
 * "20" closed, "10" failed to show and "50" failed to load.
 */
package com.tools.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class AdmobSdk {
    private static AdmobSdk _instance;
    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static AdmobSdk instance() {
        if(_instance == null) {
            _instance = new AdmobSdk();
        }
        return _instance;
    }

    /**
     * Written by AdMobInit and read each time LoadAd builds a RewardedAd, so AdMobInit must run
     * before the first load.
     */
    public static String adID;
    /**
     * Holds the most recently created ad. LoadAd replaces it and ShowAd checks it.
     */
    public static RewardedAd rewardedAd;

    public void AdMobInit(String AdID) {
        adID =AdID;
        // The listener only logs the status of each mediation adapter. Loading does not wait for
        // this callback.
        MobileAds.initialize(UnityPlayer.currentActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                System.out.println("AdMobInit ::   ");

                for (Map.Entry entry : MobileAds.getInitializationStatus().getAdapterStatusMap().entrySet()) {
                    System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                }
            }
        });
    }

    public void AdmobShow(){
        ShowAd();
    }

    /**
     * Builds a fresh RewardedAd on the UI thread and starts loading it. On success the ad is shown
     * at once. On failure Unity gets "50" and no retry happens here.
     */
    public void LoadAd(){
        System.out.println("LoadAd ::   ");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd = new RewardedAd(UnityPlayer.currentActivity,
                        adID);
                // A newer LoadAd may replace rewardedAd while this one loads; only the newest shows.
                final RewardedAd loading = rewardedAd;
                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        System.out.println("onRewardedAdLoaded");
                        System.out.println("Banner adapter class name: " +
                                loading.getResponseInfo().getMediationAdapterClassName());
                        // A loaded ad passes ShowAd's isLoaded check, so this call shows the ad
                        // instead of starting another load.
                        if (loading == rewardedAd)
                            AdmobSdk.instance().ShowAd();
                    }
                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError adError) {
                        System.out.println("onRewardedAdFailedToLoad"+adError.toString());
                        // A load failure ends the ShowAd to LoadAd cycle, so one ShowAd call ends
                        // in either a shown ad or "50".
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidAdMobCallBack", "50");
                    }
                };
                rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            }
        });
    }

    /**
     * Runs on the UI thread because both the loaded-state check and show touch the ad from the
     * Unity activity.
     */
    public void ShowAd(){
        System.out.println("ShowAdShowAdShowAdShowAdShowAd ::   ");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdmobSdk.rewardedAd != null && AdmobSdk.rewardedAd.isLoaded()) {
                    // For one watched ad, Unity can receive both "0" (reward earned) and "20"
                    // (closed), so the Unity side must tell a reward from a plain close.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }
                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidAdMobCallBack", "20");
                        }
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidAdMobCallBack", "0");
                        }
                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                            // Ad failed to display.
                            UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidAdMobCallBack", "10");
                        }
                    };
                    AdmobSdk.rewardedAd.show(UnityPlayer.currentActivity, adCallback);
                }
                else {
                    // With no loaded ad, a load starts here, and its success callback returns to
                    // ShowAd.
                    AdmobSdk.instance().LoadAd();
                }
            }
        });
    }
}
