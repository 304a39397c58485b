// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt): the SDK's log level.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
