// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt): opens Twitter's authorize
// screen, another app's, and reads its answer (extras token, secret, user_name, user_id) into a session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Sends sign-in to another app by intent and builds a session from the returned token, secret,
 * user name and numeric user id; a missing consumer key or secret fails at once.
 */
public class TwitterAuthClient {
    static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterAuthConfig config = Twitter.getAuthConfig();
        if (config == null || config.consumerKey == null || config.consumerSecret == null) {
            callback.failure(new TwitterException("Consumer key and secret are required"));
            return;
        }
        this.callback = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE")
                .putExtra("consumer_key", config.consumerKey), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> answer = callback;
        callback = null;
        String token = data == null ? null : data.getStringExtra("token");
        String secret = data == null ? null : data.getStringExtra("secret");
        String userName = data == null ? null : data.getStringExtra("user_name");
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode == Activity.RESULT_OK && token != null && secret != null && userName != null
                && userId != null && userId.matches("\\d+")) {
            answer.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret), Long.parseLong(userId), userName)));
            return;
        }
        answer.failure(new TwitterException("Authorize failed"));
    }
}
