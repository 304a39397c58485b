// Stand-in for Google's ad service, AdMob (not rebuilt): the reward that a watched ad earns.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
