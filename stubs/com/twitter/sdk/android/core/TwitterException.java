// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
