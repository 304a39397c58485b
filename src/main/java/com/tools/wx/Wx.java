/*
 * Keeps one shared WeChat API object for Unity's calls. WxInit builds it against Unity's current
 * activity for an app id and registers that id. WxLogin and WxShare send their requests through
 * the object and print whether the send was accepted. GetApi hands out the same object.
 */
package com.tools.wx;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

/**
 * Unity calls this entry point. WeChat answers login and share through WXEntryActivity, which reads
 * them with the API made here, so WxInit must run first.
 */
public class Wx {
    private static Wx _instance;
    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static Wx instance() {
        if (_instance == null) {
            _instance = new Wx();
        }
        return _instance;
    }

    private IWXAPI api;

    public void WxInit(String appid) {
        api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, appid, true);
        // Prints the boolean that registerApp returns.
        System.out.println("WxInit ::: " + api.registerApp(appid));
    }

    public IWXAPI GetApi() {
        return api;
    }

    public void WxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the state string comes back with the answer, so the reply
        // can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "chyo_wx_login";
        System.out.println("WxLogin ::: " + api.sendReq(req));
    }

    public void WxShare(String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneSession sends the link to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        System.out.println("WxShare ::: " + api.sendReq(req));
    }
}
