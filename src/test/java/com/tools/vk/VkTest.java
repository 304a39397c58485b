/*
 * Robolectric tests that drive the Vk singleton through a UnityHost: a test calls Vk, settles the
 * host, plays VK's login screen by answering its intent with a result code and token extras, and
 * compares the strings the host recorded for Unity. answerLogin is the shared answer step and also
 * checks that VkActivity finishes. The singleton keeps its state between tests, so their names fix
 * the run order.
 */
package com.tools.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import host.UnityHost;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** The VK SDK is initialized once a process, so the test without VKInit runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VkTest {
    /**
     * Login failure reaches Unity with the argument 1; success instead carries the token and user
     * id as JSON.
     */
    private static final String LOGIN_FAILED = "AndroidCallBack.AndroidVKLoginCallBack(1)";
    private final UnityHost host = new UnityHost();

    @Before
    public void start() {
        host.start();
    }

    private void answerLogin(int resultCode) {
        assertEquals("com.vk.sdk.LOGIN", host.external.getAction());
        host.answer(resultCode, new Intent().putExtra("access_token", "vk-token").putExtra("user_id", "7"));
        // VkActivity must finish after any answer, whatever the result code.
        assertTrue(host.made.get(VkActivity.class).isFinishing());
    }

    @Test
    public void a_loginWithoutInitFails() {
        Vk.instance().VKLogin();
        host.settle();
        // A RESULT_OK with a token still fails, since VKInit has not been called in this process.
        answerLogin(Activity.RESULT_OK);
        assertEquals(Collections.singletonList(LOGIN_FAILED), UnityHost.unity());
    }

    @Test
    public void b_shareLogsInFirstThenSharesAtOnce() {
        // A 2x2 PNG, Base64-encoded, serves as the shared picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        Vk.instance().VKInit("5123456");
        Vk.instance().VKShare("Victory", "at sea", picture, "https://example.com/warship");
        host.settle();
        answerLogin(Activity.RESULT_OK);
        // Cleared so that the null check below proves the second share, made after login, opened
        // no login screen.
        host.external = null;
        Vk.instance().VKShare("Victory", "at sea", picture, "https://example.com/warship");
        host.settle();
        assertNull(host.external);
        assertTrue(host.made.get(VkActivity.class).isFinishing());
        // Each share reports 0, and the login the first one needed adds no login callback.
        assertEquals(Collections.nCopies(2, "AndroidCallBack.AndroidVKShareCallBack(0)"), UnityHost.unity());
    }

    @Test
    public void c_loginSendsTheTokenAndCancelOrARefusedTokenSendsOne() {
        Vk.instance().VKLogin();
        host.settle();
        answerLogin(Activity.RESULT_CANCELED);
        Vk.instance().VKLogin();
        host.settle();
        answerLogin(Activity.RESULT_OK);
        Vk.instance().VKLogin();
        host.settle();
        // An empty access token counts as refused and gives the same failure as a cancel.
        host.answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "").putExtra("user_id", "7"));
        assertTrue(host.made.get(VkActivity.class).isFinishing());
        assertEquals(Arrays.asList(LOGIN_FAILED, "AndroidCallBack.AndroidVKLoginCallBack({\"accessToken\":\"vk-token\",\"userId\":\"7\"})",
                LOGIN_FAILED), UnityHost.unity());
    }
}
