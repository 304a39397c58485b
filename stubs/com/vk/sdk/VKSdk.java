// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): initialization, the login screen
// (another app's, answered with extras access_token and user_id) and who is logged in.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {
    static final int LOGIN_REQUEST_CODE = 61992;
    private static int appId;
    private static VKAccessToken token;

    public static void customInitialize(Context context, int appId, String apiVersion) {
        VKSdk.appId = appId;
    }

    /** An app id of 0 is no app, so it does not count as initialized. */
    public static boolean isCustomInitialize() {
        return appId != 0;
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent("com.vk.sdk.LOGIN").putExtra("app_id", appId)
                .putExtra("scope", TextUtils.join(",", scope)), LOGIN_REQUEST_CODE);
    }

    /** An empty access token is one that VK's server refuses, so it does not count as logged in. */
    public static boolean isLoggedIn() {
        return token != null && !token.accessToken.isEmpty();
    }

    /** Reads the login screen's answer; false for the results of other requests. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (appId == 0) {
            callback.onError(new VKError(VKError.VK_API_ERROR, "app id is 0: not initialized"));
        } else if (resultCode != Activity.RESULT_OK || accessToken == null || userId == null) {
            callback.onError(new VKError(VKError.VK_CANCELED, "login cancelled"));
        } else {
            token = new VKAccessToken(accessToken, userId);
            callback.onResult(token);
        }
        return true;
    }
}
