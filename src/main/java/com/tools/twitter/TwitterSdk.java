/*
 * Singleton entry point that Unity calls for Twitter. TwitterInit stores the app key and secret in
 * static fields, which TwitterActivity reads when it initializes the SDK. TwitterLogin starts
 * TwitterActivity. TwitterShare bypasses the activity and opens the tweet composer directly from
 * the current Unity activity.
 */
package com.tools.twitter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterSdk {

public static String key, secret;
private static TwitterSdk _instance;
public static TwitterSdk instance() {
    if (_instance == null) {
        _instance = new TwitterSdk();
    }
    return _instance;
}

public void TwitterInit( String k, String e) {
    key = k;
    secret = e;
}

public void TwitterLogin() {
    Intent intent = new Intent(UnityPlayer.currentActivity, TwitterActivity.class);
    intent.putExtra("type", "TwitterLogin");
    UnityPlayer.currentActivity.startActivity(intent);
    System.out.println("TwitterLogin ::: ");
}

public void TwitterShare(String title, String description, String mBitmap, String url) {
    try {
        // Only MalformedURLException is caught, so an invalid Base64 string throws out of this
        // method.
        byte[] bytes = Base64.decode(mBitmap, Base64.DEFAULT);
        // decodeByteArray returns null if the bytes are not a decodable image.
        Bitmap bp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        TweetComposer.Builder builder = new TweetComposer.Builder(UnityPlayer.currentActivity);
        builder.text(title);
        String path = MediaStore.Images.Media.insertImage(UnityPlayer.currentActivity.getContentResolver(), bp, null, null);
        Uri uri = Uri.parse(path);
        builder.image(uri);
        builder.url(new URL(url));
        builder.show();
    } catch (MalformedURLException e) {
        e.printStackTrace();
    }
    System.out.println("TwitterShare ::: " + title);
}
}
