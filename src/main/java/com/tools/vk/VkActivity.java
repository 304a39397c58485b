/*
 * Runs VK login or wall sharing for Unity, chosen by the "type" extra. onCreate initializes the VK
 * SDK with Vk's appId and then starts login. For sharing, it decodes the image and shows the share
 * dialog at once if a session exists, and otherwise logs in first. The login result returns
 * through onActivityResult, which issues users.get; on completion, that request either shows the
 * pending share dialog or sends the token to Unity. Login outcomes go to AndroidVKLoginCallBack as
 * JSON or "1", and share outcomes go to AndroidVKShareCallBack as "0" done, "1" cancelled or "2"
 * error. Every callback that reports to Unity also finishes the activity.
 */
package com.tools.vk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class VkActivity extends Activity {
    /**
     * Permission scopes requested by both login calls.
     */
    String[] slogin = new String[]{"friends", "wall", "photos"};
    private String title, description, url, sdk;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when the SDK is already initialized in the process; Vk.VKInit must have set
        // appId before the first launch.
        if (!VKSdk.isCustomInitialize())
            VKSdk.customInitialize(this, Vk.instance().appId, "");

        Intent intent = getIntent();
        sdk = intent.getStringExtra("type");

        if (sdk.equals("VKLogin")) {

            VKSdk.login(this, slogin);

        } else if (sdk.equals("VKShare")) {
            title = intent.getStringExtra("title");
            // Vk.VKShare stores the link description under "info"
            description = intent.getStringExtra("info");
            String bitmap = intent.getStringExtra("mBitmap");
            // Requires the "mBitmap" extra. Decoding happens before the session check, so the
            // bitmap is ready for either branch.
            byte[] bytes = Base64.decode(bitmap, Base64.DEFAULT);
            mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            url = intent.getStringExtra("url");

            // The share fields are kept in members because, when there is no session, they are
            // used later from the login callback.
            if (VKSdk.isLoggedIn()) {

                VkShare(title, description, mBitmap, url);

            } else {

                VKSdk.login(this, slogin);
            }

        }
     }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns false for results that are not VK login results, and only
        // those fall through to super.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {

            @Override
            public void onResult(final VKAccessToken token) {

                // The response of this users.get call is not read. Its completion only triggers
                // the next step; its failure reports "1" as a failed login does.
                VKRequest request = new VKRequest("users.get", VKParameters.from(
                        "fields",
                        "sex,bdate,city,photo"));

                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);

                        // sdk tells whether this login was requested directly or as a step before
                        // sharing.
                        if (sdk.equals("VKShare")) {
                            VkShare(title, description, mBitmap, url);
                        } else {
                            // A null token is reported as a failed login with "1".
                            if (token != null) {
                                JSONObject json = new JSONObject();

                                try {
                                    // Unity receives a string such as
                                    // {"accessToken":...,"userId":...}.
                                    json.put("accessToken", token.accessToken);
                                    json.put("userId", token.userId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("accessToken ::: " + json.toString());
                                UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKLoginCallBack", json.toString());

                            } else {
                                System.out.println("LoginFailed");
                                UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKLoginCallBack", "1");
                            }
                            // Only the login branch finishes here; on the share branch, the dialog
                            // listener finishes the activity later.
                            finish();
                        }
                    }

                    @Override
                    public void onError(VKError error) {
                        // Reported on the login callback even when the login was a step before
                        // sharing.
                        System.out.println("VKError : "+error.errorCode + " errorMessage "+error.errorMessage);
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKLoginCallBack", "1");
                        finish();
                    }

                });
            }

            @Override
            public void onError(final VKError error) {

                // A login error reports "1" on the login callback and closes the activity without
                // sharing.
                System.out.println("VKError : "+error.errorCode + " errorMessage "+error.errorMessage);
                UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKLoginCallBack", "1");
                finish();
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    private void VkShare(String title, String info, Bitmap bitmap, String url) {
        new VKShareDialogBuilder()
                .setText(title)
                .setAttachmentImages(new VKUploadImage[]{new VKUploadImage(bitmap, VKImageParameters.pngImage())})
                .setAttachmentLink(info, url)
                .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {

                    @Override
                    public void onVkShareComplete(int postId) {
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKShareCallBack", "0");
                        finish();
                    }

                    @Override
                    public void onVkShareCancel() {
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKShareCallBack", "1");
                        finish();
                    }

                    @Override
                    public void onVkShareError(VKError error) {
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidVKShareCallBack", "2");
                        finish();
                    }
                })
                .show(getFragmentManager(), "VK_SHARE_DIALOG");

    }

}
