// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
