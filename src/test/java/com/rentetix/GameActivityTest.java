/*
 * Checks that starting a host leaves GameActivity on top as Unity's current activity. Also checks
 * that Chyo's equipment info is JSON whose model, androidversion and brand fields match the Build
 * values Robolectric reports.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.tools.chyo.Chyo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import host.UnityHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void gameActivityStartsAsTheUnityPlayer() {
        UnityHost host = new UnityHost();
        host.start();
        // top() and UnityPlayer.currentActivity must be the very same object, not just the same
        // class.
        assertSame(host.top(), UnityPlayer.currentActivity);
        assertEquals(GameActivity.class, host.top().getClass());
    }

    @Test
    public void equipmentInfoIsJson() throws Exception {
        JSONObject info = new JSONObject(Chyo.instance().GetEquipmentInfo());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("androidversion"));
        assertEquals(Build.BRAND, info.getString("brand"));
    }
}
