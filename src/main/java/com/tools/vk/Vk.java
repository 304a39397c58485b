/*
 * Singleton entry point that Unity calls for VK. VKInit parses the app id that VkActivity passes
 * to VK SDK initialization, so it must run before VKLogin or VKShare. Those two methods only
 * launch VkActivity with a "type" extra and, for sharing, the share fields.
 */
package com.tools.vk;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class Vk {
    private static Vk _instance;

    public static Vk instance() {
        if (_instance == null) {
            _instance = new Vk();
        }
        return _instance;
    }

    public int appId;

    public void VKInit(String appid) {
        // parseInt throws NumberFormatException for non-numeric input; for example, "12345" gives
        // 12345.
        appId = Integer.parseInt(appid);
        System.out.println("VKInit ::: " + appid);
    }

    public void VKLogin() {
        Intent intent = new Intent(UnityPlayer.currentActivity, VkActivity.class);
        intent.putExtra("type", "VKLogin");
        UnityPlayer.currentActivity.startActivity(intent);
        System.out.println("VKLogin ::: ");
    }

    public void VKShare(String title, String info, String mBitmap, String url) {
        Intent intent = new Intent(UnityPlayer.currentActivity, VkActivity.class);
        intent.putExtra("type", "VKShare");
        intent.putExtra("title", title);
        intent.putExtra("info", info);
        // The image is kept as Base64 text here; VkActivity decodes it into a Bitmap.
        intent.putExtra("mBitmap", mBitmap);
        intent.putExtra("url", url);
        UnityPlayer.currentActivity.startActivity(intent);
        System.out.println("VKShare ::: " + title);
    }
}
