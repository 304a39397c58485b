/*
 * Tests GoogleSdk sign-in through GoogleSdkActivity. Each login runs init with a client id, starts
 * the login, lets the host answer the sign-in intent and reads the payload of the newest Unity
 * line. A successful answer gives a token that changes with the client id, and a cancel gives "0".
 * GoogleSingOut finishes the activity without sending anything to Unity.
 */
package com.tools.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import host.UnityHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleSdkTest {
    private final UnityHost host = new UnityHost();

    @Before
    public void start() {
        host.start();
    }

    /**
     * Runs one whole login and returns the text between ( and the final ) of the newest Unity
     * line, after checking that the sign-in intent went outside and the activity finished.
     */
    private String login(String clientId, int resultCode, Intent answer) {
        GoogleSdk.instance().GoogleInit(clientId);
        GoogleSdk.instance().GoogleLogin();
        host.settle();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", host.external.getAction());
        host.answer(resultCode, answer);
        assertTrue(host.made.get(GoogleSdkActivity.class).isFinishing());
        // Reads the last line, so after a second login in the same test it returns that login's
        // payload.
        String line = UnityHost.unity().get(UnityHost.unity().size() - 1);
        return line.substring(line.indexOf('(') + 1, line.length() - 1);
    }

    @Test
    public void loginSendsATokenOfTheClientAndAccount() {
        Intent account = new Intent().putExtra("email", "captain@example.com");
        String token = login("client-1", Activity.RESULT_OK, account);
        assertEquals(Collections.singletonList("AndroidCallBack.AndroidGoogleLoginCallBack(" + token + ")"), UnityHost.unity());
        assertNotEquals("0", token);
        // Same account with another client id must give a different token.
        assertNotEquals(token, login("client-2", Activity.RESULT_OK, account));
    }

    @Test
    public void cancelledLoginSendsZero() {
        assertEquals("0", login("client-1", Activity.RESULT_CANCELED, null));
    }

    @Test
    public void signOutFinishesTheActivity() {
        GoogleSdk.instance().GoogleInit("client-1");
        GoogleSdk.instance().GoogleLogin();
        host.settle();
        // made keeps the activity reachable, so the test can call it directly.
        GoogleSdkActivity activity = (GoogleSdkActivity) host.made.get(GoogleSdkActivity.class);
        assertFalse(activity.isFinishing());
        activity.GoogleSingOut("captain");
        assertTrue(activity.isFinishing());
        assertEquals(Collections.emptyList(), UnityHost.unity());
    }
}
