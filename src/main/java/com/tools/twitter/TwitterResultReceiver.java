/*
 * Handles the tweet composer's result broadcast: it logs success when the action is UPLOAD_SUCCESS
 * and failure for any other action, then finishes the current TwitterActivity if one exists.
 */
package com.tools.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TwitterResultReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceive ::: ");
        if("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())){
            System.out.println("分享成功");
        } else {
            System.out.println("分享失败");
        }
        if (TwitterActivity.instance() != null)
        TwitterActivity.instance().finish();
    }
}
