/*
 * Robolectric tests that play WeChat against the Wx singleton, which is initialized with an app id
 * before each test. answer() packs a response into a bundle, sends it through WeChat's own message
 * channel to WXEntryActivity, opens the captured intent in the UnityHost, checks that the activity
 * finishes and returns what reached Unity. The tests fix the callbacks: login passes the code only
 * for ERR_OK with the state "chyo_wx_login" and otherwise sends 1, while share sends 0 on success,
 * 1 on cancel and nothing for other errors.
 */
package com.tools.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alridex.warship2019.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import host.UnityHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxTest {
    private final UnityHost host = new UnityHost();

    @Before
    public void start() {
        host.start();
        Wx.instance().WxInit("wx0123456789abcdef");
    }

    /** Plays WeChat: sends its answer to WXEntryActivity as WeChat's app does. */
    private List<String> answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // The appid in this URI is the one WxInit got in start().
        args.content = "weixin://sendresp?appid=wx0123456789abcdef";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric only records the started intent, so the host opens it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        host.open(intent);
        assertTrue(host.made.get(WXEntryActivity.class).isFinishing());
        // The list holds the callbacks of earlier answers too, which is why the later tests read
        // it once after several answers.
        return UnityHost.unity();
    }

    private static SendAuth.Resp login(int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // This code is what a successful login passes to Unity.
        resp.code = "auth-code-1";
        resp.state = state;
        return resp;
    }

    private static SendMessageToWX.Resp share(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void loginSendsTheCodeForItsOwnState() {
        Wx.instance().WxLogin();
        assertEquals(Collections.singletonList("AndroidCallBack.AndroidWxLoginCallBack(auth-code-1)"),
                answer(login(BaseResp.ErrCode.ERR_OK, "chyo_wx_login")));
    }

    @Test
    public void loginWithAnotherStateOrDeniedFails() {
        answer(login(BaseResp.ErrCode.ERR_OK, "other"));
        answer(login(BaseResp.ErrCode.ERR_AUTH_DENIED, "chyo_wx_login"));
        assertEquals(Arrays.asList("AndroidCallBack.AndroidWxLoginCallBack(1)", "AndroidCallBack.AndroidWxLoginCallBack(1)"),
                UnityHost.unity());
    }

    @Test
    public void shareAnswersZeroOrOneAndOtherErrorsNothing() {
        Wx.instance().WxShare("Warship", "Join", "https://example.com/warship");
        answer(share(BaseResp.ErrCode.ERR_OK));
        answer(share(BaseResp.ErrCode.ERR_USER_CANCEL));
        // ERR_SENT_FAILED adds no callback, so the list below has just two entries.
        answer(share(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals(Arrays.asList("AndroidCallBack.AndroidWxShareCallBack(0)", "AndroidCallBack.AndroidWxShareCallBack(1)"),
                UnityHost.unity());
    }
}
