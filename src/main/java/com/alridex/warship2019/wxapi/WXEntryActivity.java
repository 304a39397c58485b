/*
 * Relays WeChat SDK login and share results to Unity as messages to the "AndroidCallBack" object.
 * Every intent the activity gets, in onCreate or onNewIntent, is handed to the API object from
 * Wx.instance() so the SDK can call back into onResp. onResp maps the response's error code and
 * type to a result string, sends it to Unity, and then closes the activity.
 */
package com.alridex.warship2019.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tools.wx.Wx;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * These are compared with resp.getType() to tell a login response from a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("=================================!!!!!!!!!!!!!!!  WXEntryActivity");

        Intent intent = getIntent();
        Wx.instance().GetApi().handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //此处要调用，否则微信响应不会回调
        setIntent(intent);
        Wx.instance().GetApi().handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果,会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        System.out.println("=================================!!!!!!!!!!!!!!!  " + resp.errCode + "    " + resp.getType());
        //登录或分享结果
        switch (resp.errCode) {
            // ERR_AUTH_DENIED has no break, so it falls into the cancel branch and both report
            // failure as "1".
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 验证失败；
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户请求取消；
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    System.out.println("分享失败");
                    UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidWxShareCallBack", "1");
                } else if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                    System.out.println("登录失败");
                    UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidWxLoginCallBack", "1");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 登录或分享成功
                if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                    SendAuth.Resp re = (SendAuth.Resp) resp;
                    // Only a login whose state equals "chyo_wx_login" forwards its auth code to
                    // Unity; any other state reports failure as "1".
                    if (re.state.equals("chyo_wx_login")) {
                        String code = re.code;
                        System.out.println("code : " + code);
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidWxLoginCallBack", code);
                    }else {
                        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidWxLoginCallBack", "1");
                    }
                } else if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    System.out.println("分享成功");
                    // Share success sends "0" and share failure sends "1", so Unity tells them
                    // apart by value alone.
                    UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidWxShareCallBack", "0");
                }
                break;
            // Other error codes send nothing to Unity, but the activity still finishes below.
            default:
                break;
        }
        // This runs after every response, whatever the code, so the activity never stays open once
        // a result arrives.
        finish();
    }
}
