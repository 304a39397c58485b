// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt): keeps the configuration that sign-in reads.
package com.twitter.sdk.android.core;

public class Twitter {
    static TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }

    /** The app's consumer key and secret, or null before initialize. */
    public static TwitterAuthConfig getAuthConfig() {
        return config == null ? null : config.authConfig;
    }
}
