/*
 * Drives Weibo login, logout and sharing for one Activity context. share, login and logout each
 * record the content and callback with the ShareDispatcher, then check the stored token. Without a
 * valid token they open the authorize page, whose listener chain exchanges the code for a token
 * and continues with fetchUserInfo or postShare; with one they call the API directly. The token,
 * expiry, uid and screen name live in AuthDataStore and are mirrored into the WeiboSdk singleton.
 * One loading Dialog is created lazily and dismissed by the share, token-error and user-info
 * Runnables through this object's package-private fields.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.ddsharesdk.R;
import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareDispatcher;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.auth.AuthDataStore;

/**
 * 新浪微博帮助类
 */
public final class SinaShareHandle {
    /** 分享内容 */
    private ShareContent shareContent;
    /** 上下文环境   因为弹出分享对话框要求是Activity类型的context */
    Context context;
    /**
     * 加载框
     */
    Dialog dialog;

    String tag = "SinaShareHandle";
    /**
     * The context is cast to Activity when authorizing and by every listener for runOnUiThread, so
     * it needs to be an Activity.
     */
    public SinaShareHandle(Context context) {
        this.context = context;
    }

    /**
     * 恢复一次已经登录过的Sina
     * @param weiboSdk Sina接入父类
     */
    private void restoreSession(WeiboSdk weiboSdk) {
        // Re-inits the SDK, starts an SdkInitTask on the executor and installs an AccessToken
        // built from AuthDataStore, with the stored expiry as its timestamp.
        if (weiboSdk != null) {
            WeiboSdk.init(AppConfig.getSinaAppKey(), AppConfig.getSinaAppSecret());
            weiboSdk.setRedirectUri(AppConfig.getSinaRedirectUrl());
            TaskExecutor.execute(new SdkInitTask());
            /** 恢复授权Token */
            AuthDataStore authDS = AuthDataStore.getInstance(context);
            String accessToken = AuthDataStore.getString("access_token", "");
            // expires_in holds an absolute time in milliseconds, which TokenCompleteRunnable
            // writes as now plus the lifetime in seconds times 1000.
            long expiresTime = AuthDataStore.getLong("expires_in");
            AccessToken token = new AccessToken(accessToken, AppConfig.getSinaAppSecret());
            token.setTimestamp(expiresTime);
            weiboSdk.setAccessToken(token);
        }
    }

    /**
     * Sina请求认证页面
     * @param isfetch true:授权后获取用户信息，false:授权后分享
     */
    private void startAuthDialog(boolean isfetch) {
        if (context != null) {
            WeiboSdk weiboSdk = WeiboSdk.getInstance();
            WeiboSdk.init(AppConfig.getSinaAppKey(), AppConfig.getSinaAppSecret());
            weiboSdk.setRedirectUri(AppConfig.getSinaRedirectUrl());
            // Clears the SDK's previous auth state so the authorize page starts a new grant.
            weiboSdk.clearAuth();
            // isfetch fills the shareAfter slot, so login's true makes TokenSuccessRunnable fetch
            // user info and share's false makes it post the share.
            AuthDialogListener listener = new AuthDialogListener(this, isfetch);
            weiboSdk.authorize((Activity) context, listener);
        }
    }

    /**
     * 判断是否已授权
     * @return true为token存在且未过期，false为未授权或已过期
     */
    private boolean isAuthorized() {
        AuthDataStore authDS = AuthDataStore.getInstance(context);
        String accessToken = AuthDataStore.getString("access_token", "");
        long expiresTime = AuthDataStore.getLong("expires_in");
        // Authorized means a non-empty token whose stored expiry is still ahead. A token saved at
        // time T with expires_in 3600 is valid until T + 3,600,000 ms. clearToken's empty token
        // and zero expiry both fail this test.
        boolean isLogin = (TextUtils.isEmpty(accessToken) || expiresTime < System.currentTimeMillis()) ? false : true;
        return isLogin;
    }

    /**
     * 显示loading
     */
    final void showDialog() {
        // Builds the dialog once with the ContentOverlay style, sized to the full display width
        // and height; later calls only show it again.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.ContentOverlay);
            View view = View.inflate(context, R.layout.dialog_share, null);
            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowManager.getDefaultDisplay().getWidth(),
                    windowManager.getDefaultDisplay().getHeight());
            dialog.setContentView(view, layoutParams);
        }
        dialog.show();
    }

    /**
     * Ends a request: the loading dialog goes away.
     */
    static void finishRequest(SinaShareHandle handle) {
        if (handle.dialog != null) {
            handle.dialog.dismiss();
        }
    }

    /**
     * dialog是否在显示
     * @return false:未显示，true:显示中
     */
    private boolean isDialogShowing() {
        // A dialog that was never created counts as not showing, so the post methods call
        // showDialog, which builds it.
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * 获取用户信息
     */
    final void fetchUserInfo() {
        WeiboSdk weiboSDK = WeiboSdk.getInstance();
        // When the SDK holds no token, restoreSession fills one in from AuthDataStore before the
        // token is dereferenced below.
        if (weiboSDK.getAccessToken() == null) {
            restoreSession(weiboSDK);
        }
        AuthDataStore authDS = AuthDataStore.getInstance(context);
        String mUid = AuthDataStore.getString("uid", "");
        // The profile GET sends the stored uid and the value of getUrl() on the SDK token;
        // UserInfoListener saves the screen name and reports the response.
        String acess_token = weiboSDK.getAccessToken().getUrl();
        RequestParams params = new RequestParams();
        params.put("access_token", acess_token);
        params.put("uid", mUid);
        HttpRequest httpRequest = new HttpRequest(WeiboSdk.getInstance());
        UserInfoListener listener = new UserInfoListener(this);
        String url = "https://api.weibo.com/2/users/show.json";
        httpRequest.request(context, url, params, "GET", listener);
    }

    /**
     * 分享微博内容
     */
    public final void postShare() {
        // Does nothing until share, login or logout has stored shareContent. Content without an
        // image path goes to the text update endpoint, and content with one goes to the upload
        // endpoint.
        if (shareContent != null) {
            WeiboSdk weiboSDK = WeiboSdk.getInstance();
            if (weiboSDK.getAccessToken() == null) {
                restoreSession(weiboSDK);
            }
            if (TextUtils.isEmpty(shareContent.getImagePath())) {
                postShareTextBySina(shareContent);
            } else {
                postShareMediaBySina(shareContent);
            }
        }
    }

    /**
     * 用户确认登陆的微博分享发送到Sina
     * @param shareContent 分享的内容
     */
    private void postShareMediaBySina(ShareContent shareContent) {
        // Sends the description as status and the image path as pic; subText is not appended here,
        // unlike the text path. long and lat are added only when non-empty.
        if (shareContent != null && context != null) {
            RequestParams params = new RequestParams();
            params.put("status", shareContent.getDescription());
            params.put("pic", shareContent.getImagePath());
            if (!TextUtils.isEmpty(shareContent.getLongitude())) {
                params.put("long", shareContent.getLongitude());
            }
            if (!TextUtils.isEmpty(shareContent.getLatitude())) {
                params.put("lat", shareContent.getLatitude());
            }
            // Skips showDialog when the dialog is already up, for example when
            // AuthCompleteRunnable showed it before the token exchange.
            if (!isDialogShowing()) {
                showDialog();
            }
            HttpRequest httpRequest = new HttpRequest(WeiboSdk.getInstance());
            String url = "https://api.weibo.com/2/statuses/upload.json";
            ShareListener shareListener = new ShareListener(this);
            httpRequest.request(context, url, params, "POST", shareListener);
        }
    }

    /**
     * 用户确认登陆的文本分享发送到Sina
     * @param shareContent 分享的内容
     */
    private void postShareTextBySina(ShareContent shareContent) {
        if (shareContent != null && context != null) {
            RequestParams params = new RequestParams();
            String sina_message = shareContent.getDescription();
            // subText is appended after one space, so the description "Hello" with the subText
            // "more" gives the status "Hello more".
            if (!TextUtils.isEmpty(shareContent.getSubText())) {
                sina_message = sina_message + " " + shareContent.getSubText();
            }
            params.put("status", sina_message);
            if (!TextUtils.isEmpty(shareContent.getLongitude())) {
                params.put("long", shareContent.getLongitude());
            }
            if (!TextUtils.isEmpty(shareContent.getLatitude())) {
                params.put("lat", shareContent.getLatitude());
            }
            if (!isDialogShowing()) {
                showDialog();
            }
            HttpRequest httpRequest = new HttpRequest(WeiboSdk.getInstance());
            String url = "https://api.weibo.com/2/statuses/update.json";
            ShareListener shareListener = new ShareListener(this);
            httpRequest.request(context, url, params, "POST", shareListener);
        }
    }


    /**
     * 新浪微博分享的接口
     * @param shareContent 分享的参数的实体
     * @param callback 回调实例
     */
    public final void share(ShareContent shareContent, ShareCallback callback) {
        // Returns without calling anything when context or content is missing; unlike login and
        // logout, a null callback is accepted.
        if (context == null || shareContent == null) {
            return;
        }
        this.shareContent = shareContent;
        // Registers the content and callback before the auth or post path starts, because every
        // later result is reported through ShareDispatcher.
        ShareDispatcher.getInstance().begin(shareContent, callback);
        ShareDispatcher.getInstance().onShareStart();
        // Without a valid stored token, it authorizes first and TokenSuccessRunnable posts
        // afterwards; otherwise it posts at once.
        if (!isAuthorized()) {
            startAuthDialog(false);
        } else {
            postShare();
        }

    }

    /**
     * 清理这个通道所有的授权token,用户信息
     */
    public final void clearToken() {
        // Clearing writes empty or zero values rather than removing keys, so isAuthorized reads
        // them as unauthorized.
        try {
            AuthDataStore authDS = AuthDataStore.getInstance(context);
            authDS.putString("access_token", "");
            authDS.putLong("expires_in", 0);
            authDS.putString("uid", "");
            authDS.putString("name", "");
            authDS.putLong("remind_in", 0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * 新浪微博退出登录的接口
     * @param shareContent 分享的参数的实体
     * @param callback 回调实例
     */
    public final void logout(ShareContent shareContent, ShareCallback callback) {
        // Returns without a callback when any argument is missing.
        if (context == null || shareContent == null || callback == null) {
            return;
        }
        this.shareContent = shareContent;
        ShareDispatcher.getInstance().begin(shareContent, callback);
        ShareDispatcher.getInstance().onShareStart();
        if (!isAuthorized()) {
            // With nothing to revoke, the callback is called directly with an empty result and
            // does not go through the dispatcher.
            callback.onComplete("", null);
        } else {
            AuthDataStore authDS = AuthDataStore.getInstance(context);
            // get accessToken
            String authToken = authDS.getString("access_token", "");
            // Local data is cleared before the server answers, so the user is logged out locally
            // even when the revoke request fails.
            clearToken();
            RequestParams params = new RequestParams();
            params.put("access_token", authToken);
            HttpRequest httpRequest = new HttpRequest(WeiboSdk.getInstance());
            RevokeListener revokeListener = new RevokeListener(this);
            httpRequest.request(context, "https://api.weibo.com/oauth2/revokeoauth2", params, "POST",
                    revokeListener);
        }

    }

    /**
     * 新浪微博登录的接口(获取授权并返回用户信息)
     * @param shareContent 分享的参数的实体
     * @param callback 回调实例
     */
    public final void login(ShareContent shareContent, ShareCallback callback) {
        if (context == null || shareContent == null || callback == null) {
            return;
        }
        this.shareContent = shareContent;
        ShareDispatcher.getInstance().begin(shareContent, callback);
        ShareDispatcher.getInstance().onShareStart();
        // Without a valid token, it authorizes with isfetch true so the token chain ends in
        // fetchUserInfo; with a token, it fetches the profile right away.
        if (!isAuthorized()) {
            Log.v(tag, "wb inter loginWB !isAuthorized()");
            // 发起请求登陆授权
            startAuthDialog(true);
        } else {
            Log.v(tag, "wb inter loginWB isAuthorized()");
            // 已授权,这里获取用户的信息.
            fetchUserInfo();

        }

    }

}
