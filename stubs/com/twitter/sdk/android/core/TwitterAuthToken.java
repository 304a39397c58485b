// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt): a user's token and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
