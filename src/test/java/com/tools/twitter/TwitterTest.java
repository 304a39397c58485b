/*
 * Tests TwitterSdk's login and share flows through TwitterActivity, with the host answering the
 * authorize intent. A successful answer sends a JSON session built from the answer's extras, and a
 * cancel or a login after keyless init sends "1". Sharing starts a send intent with the picture,
 * but starts nothing when the link is not a URL. An upload-success broadcast finishes the open
 * activity.
 */
package com.tools.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import host.UnityHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    private final UnityHost host = new UnityHost();

    @Before
    public void start() {
        host.start();
        // Every test starts from keyed init; one test later re-inits with nulls.
        TwitterSdk.instance().TwitterInit("consumer-key", "consumer-secret");
    }

    /**
     * Starts a login, checks that the authorize intent went outside, and returns the opened
     * TwitterActivity so the test can watch it finish.
     */
    private Activity login() {
        TwitterSdk.instance().TwitterLogin();
        host.settle();
        assertEquals("com.twitter.sdk.android.AUTHORIZE", host.external.getAction());
        return host.made.get(TwitterActivity.class);
    }

    @Test
    public void loginSendsTheSession() throws Exception {
        Activity activity = login();
        // The answer's token, secret, user_name and user_id extras reach Unity as token,
        // tokenSecret, userName and userId.
        host.answer(Activity.RESULT_OK, new Intent().putExtra("token", "tk1").putExtra("secret", "ts1")
                .putExtra("user_name", "captain").putExtra("user_id", "42"));
        String line = UnityHost.unity().get(0);
        JSONObject json = new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
        assertEquals("tk1", json.getString("token"));
        assertEquals("ts1", json.getString("tokenSecret"));
        assertEquals("captain", json.getString("userName"));
        assertEquals("42", json.getString("userId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLoginOrNoKeySendsOne() {
        login();
        host.answer(Activity.RESULT_CANCELED, null);
        // A login after init with null keys also sends "1", and the newest TwitterActivity still
        // finishes.
        TwitterSdk.instance().TwitterInit(null, null);
        TwitterSdk.instance().TwitterLogin();
        host.settle();
        assertEquals(Collections.nCopies(2, "AndroidCallBack.AndroidTwitterLoginCallBack(1)"), UnityHost.unity());
        assertTrue(host.made.get(TwitterActivity.class).isFinishing());
    }

    @Test
    public void shareOpensTheComposerWithThePicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        TwitterSdk.instance().TwitterShare("Victory", "at sea", picture, "https://example.com/warship");
        host.settle();
        assertEquals(Intent.ACTION_SEND, host.external.getAction());
        // The text is the title, a space, then the link; the description is left out.
        assertEquals("Victory https://example.com/warship", host.external.getStringExtra(Intent.EXTRA_TEXT));
        // The decoded picture goes along as EXTRA_STREAM.
        assertTrue(host.external.hasExtra(Intent.EXTRA_STREAM));
        // Cleared so the assertNull below shows that the second share started nothing outside.
        host.external = null;
        TwitterSdk.instance().TwitterShare("Victory", "at sea", picture, "not a url");
        host.settle();
        assertNull(host.external);
    }

    @Test
    public void uploadBroadcastFinishesTheOpenActivity() {
        Activity activity = login();
        assertFalse(activity.isFinishing());
        // Sent to the whole app with no activity result; the open TwitterActivity finishes on
        // receiving it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS"));
        host.settle();
        assertTrue(activity.isFinishing());
    }
}
