/*
 * Exercises AdmobSdk's load-and-show flow on the main looper, comparing the ordered callback codes
 * sent to Unity. AdMobInit sets the ad unit. AdmobShow, with no ad ready, loads one and shows it
 * once loaded. LoadAd on its own reports only its load result.
 */
package com.tools.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import host.UnityHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdmobSdkTest {
    private final UnityHost host = new UnityHost();

    @Before
    public void start() {
        host.start();
    }

    @Test
    public void showWithNoAdLoadsAndShowsIt() {
        AdmobSdk.instance().AdMobInit("ca-app-pub-0000000000000000/0000000000");
        AdmobSdk.instance().AdmobShow();
        // Settling runs the queued load and show so both callbacks have arrived.
        host.settle();
        assertEquals(Arrays.asList("AndroidCallBack.AndroidAdMobCallBack(0)", "AndroidCallBack.AndroidAdMobCallBack(20)"),
                UnityHost.unity());
    }

    @Test
    public void showAgainWhileLoadingShowsOnlyTheNewestAd() {
        AdmobSdk.instance().AdMobInit("ca-app-pub-0000000000000000/0000000000");
        AdmobSdk.instance().AdmobShow();
        // A second show before any looper task runs must still end with exactly one 0 and one 20
        // after two tasks, not a pair of each.
        AdmobSdk.instance().AdmobShow();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.runOneTask();
        looper.runOneTask();
        assertEquals(Arrays.asList("AndroidCallBack.AndroidAdMobCallBack(0)", "AndroidCallBack.AndroidAdMobCallBack(20)"),
                UnityHost.unity());
    }

    @Test
    public void loadWithoutAnAdUnitFails() {
        AdmobSdk.instance().AdMobInit("");
        // After init with an empty ad unit, the load is expected to send 50 and nothing else.
        AdmobSdk.instance().LoadAd();
        host.settle();
        assertEquals(Collections.singletonList("AndroidCallBack.AndroidAdMobCallBack(50)"), UnityHost.unity());
    }
}
