/*
 * Runs Twitter login or tweet sharing for a Unity game, chosen by the "type" extra of the
 * launching intent. onCreate initializes the Twitter SDK with the static key and secret held by
 * TwitterSdk, so TwitterSdk.TwitterInit must run first, and then calls Login or Share. Login's
 * result comes back through onActivityResult into the auth client. The auth client's callback
 * sends a JSON string, or "1" on failure, to the Unity object "AndroidCallBack" and then finishes.
 * The share path never finishes itself; TwitterResultReceiver closes it through instance() when
 * the composer broadcasts a result.
 */
package com.tools.twitter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterActivity extends Activity {
    /**
     * Set at the end of onCreate, cleared in onDestroy. TwitterResultReceiver uses it to close this
     * activity after a composer broadcast.
     */
    private static TwitterActivity _instance;
    public static TwitterActivity instance() { return _instance; }

    /**
     * Created only by Login, so it stays null on the share path; onActivityResult checks for that.
     */
    TwitterAuthClient mTwitterAuthClient;
    private String title, description, url, sdk;
    private Bitmap mBitmap;

    /**
     * An instance field that starts false, so every new activity instance passes the check and
     * calls Twitter.initialize.
     */
    boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isInit) {
            isInit = true;
            Twitter.initialize(new TwitterConfig.Builder(this)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(
                            TwitterSdk.key,
                            TwitterSdk.secret))
                    .debug(true)
                    .build());
        }

        Intent intent = getIntent();
        // This extra must be present, because it is dereferenced directly below and again in the
        // login callback.
        sdk = intent.getStringExtra("type");

        if (sdk.equals("TwitterLogin"))
            Login();
        else if (sdk.equals("TwitterShare")) {
            title = intent.getStringExtra("title");
            description = intent.getStringExtra("description");
            mBitmap = intent.getParcelableExtra("mBitmap");
            url = intent.getStringExtra("url");
            Share();

        }

         // Assigned after Login or Share has started, so the receiver can find this instance when
         // the composer reports back.
         _instance = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResultonActivityResultonActivityResultonActivityResultonActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets TwitterAuthClient complete authorize and invoke the Callback
        // set up in Login.
        if (mTwitterAuthClient != null)
        mTwitterAuthClient.onActivityResult(requestCode,resultCode,data);
     }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (_instance == this)
            _instance = null;
    }

    public void Login() {
        mTwitterAuthClient = new TwitterAuthClient();
        mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                if (sdk.equals("TwitterLogin")) {
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    JSONObject json = new JSONObject();

                    try {
                        json.put("token", authToken.token);
                        json.put("tokenSecret", authToken.secret);
                        json.put("userName", result.data.getUserName());
                        // getUserId returns a number, and appending "" stores it as a string; for
                        // example, 12345 becomes "12345".
                        json.put("userId", result.data.getUserId()+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unity receives a string such as
                    // {"token":...,"tokenSecret":...,"userName":...,"userId":"12345"} and must
                    // tell it apart from the failure value "1".
                    UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidTwitterLoginCallBack", json.toString());
                    finish();
                } else {
                    Share();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                System.out.println("loginfailure");
                UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidTwitterLoginCallBack", "1");
                finish();
            }
        });
    }

    public void Share() {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(this);
            builder.text(title);
            // insertImage saves the bitmap to the device's image store and returns its content URI
            // as a string, which the composer then attaches.
            String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), mBitmap, null, null);
            Uri uri = Uri.parse(path);
            builder.image(uri);
            // A malformed url throws here, after the text and image are already set, so show is
            // skipped and the exception is only printed.
            builder.url(new URL(url));
            builder.show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
