/*
 * Starts WeChat sign-in by sending an authorization request to the installed WeChat app. Once
 * requestAccessToken is given an auth code, it runs a chain of requests: WxTokenCallback fetches
 * the user info, and WxUserCallback builds a UserInfo and then either sends a third-party login or
 * posts the UserInfo straight to WxHandler. The fields are package-visible because those callbacks
 * and the handler read them, and results reach the listener only through WxHandler.
 */
package com.dangdang.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.login.request.WeChatAccessTokenRequest;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.util.AppInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WxLoginHelper {

    private final String weixinUrl = "http://weixin.qq.com/";
    private final String channelId = "200";
    // 网络请求
    BaseActivity activity;
    String tag;
    Handler handler;
    AppInfo helper;

    // 上下文控制用
    ProductType productType;
    String publicKey;
    String baseUrl;
    boolean ssoMode = false;
    /**
     * Set true by startWxLogin and not reset in this class. WxUserCallback reads it to choose
     * between a third-party login and posting the user directly.
     */
    boolean authPending;// 是否是请求授权

    // 登陆方式接口
    WxListener listener;
    private IWXAPI api;

    public WxLoginHelper(BaseActivity activity, String publicKey, String baseUrl, ProductType productType) {
        this.activity = activity;
        tag = getClass().getName();
        handler = new WxHandler(this);
        helper = new AppInfo(activity);
        this.publicKey = publicKey;
        this.baseUrl = baseUrl;
        this.productType = productType;
    }

    public final void setListener(WxListener wxListener) {
        this.listener = wxListener;
    }

    /**
     * The token callback holds this helper so that it can continue the chain with its handler,
     * keys and activity.
     */
    public final void requestAccessToken(String code) {
        WeChatAccessTokenRequest request = new WeChatAccessTokenRequest(new WxTokenCallback(this), code);
        activity.sendRequest(request);
    }

    /**
     * 唤起微信客户端
     */
    public final boolean startWxLogin() {
        boolean success;
        // The api is created once per helper and reused, while registerApp still runs on every
        // call.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, AppConfig.getWxAppId(), true);
        }
        api.registerApp(AppConfig.getWxAppId());
        // 1.判断
        if (api.isWXAppInstalled()) {
            // Set before sendReq, so that WxUserCallback sends the third-party login when the
            // chain later completes.
            authPending = true;
            // 2.请求授权
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = activity.getPackageName();

            api.sendReq(req);
            success = true;
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.no_wx,
                    Toast.LENGTH_SHORT).show();
            // Returns false even when the browser opens, and the listener is not called on this
            // path.
            success = false;
            // 前往获取客户端
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(this.weixinUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                // Shown when starting the view intent throws, for example when no activity can
                // handle it.
                Toast.makeText(activity, R.string.no_browser,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return success;
    }

}
