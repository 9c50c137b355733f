/*
 * Starts account login, registration, captcha and logout requests through the hosting activity,
 * and every request gets the same LoginHandler built on this controller. That handler turns the
 * result codes it receives into calls on whichever listener field is set when the message arrives,
 * so a listener can be set before or after its request is sent. The constructor needs a non-null
 * activity, because it builds AppInfo from it and every request method calls its sendRequest.
 */
package com.dangdang.login;

import android.os.Handler;

import com.dangdang.login.request.CaptchaRequest;
import com.dangdang.login.request.LoginV2Request;
import com.dangdang.login.request.LogoutRequest;
import com.dangdang.login.request.RegisterRequest;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.util.AppInfo;

/**
 * The listener fields are package-visible and may be null. LoginHandler reads them when each
 * message arrives and skips any that are unset.
 */
public final class LoginController {
    /**
     * Package-visible so that LoginHandler can use it as the log tag when a listener callback
     * throws.
     */
    String tag = getClass().getName();

    // 登陆、授权等转换
    private Handler handler;

    // 通过接口回调，登陆等状态
    LoginListener loginListener;
    LogoutListener logoutListener;
    CaptchaResultListener captchaListener;
    RegisterListener registerListener;

    private BaseActivity activity;

    private String account;
    private String password;

    private AppInfo helper;

    public LoginController(BaseActivity activity) {
        this.activity = activity;
        // The handler holds this controller only through a weak reference, so queued results are
        // dropped once the controller has been collected.
        handler = new LoginHandler(this);
        helper = new AppInfo(activity);

    }

    public final void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public final void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public final void setCaptchaListener(CaptchaResultListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    public final void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * Only the base url goes into this request.
     */
    public final void requestCaptcha(String baseUrl) {
        CaptchaRequest request = new CaptchaRequest(handler,baseUrl);
        activity.sendRequest(request);
    }

    public final void requestLogout(String token, String baseUrl) {
        LogoutRequest request = new LogoutRequest(handler,token,baseUrl);
        activity.sendRequest(request);
    }

    /*
     * 注册
     */
    public final void requestRegister(String loginId, String password, String captcha, String baseUrl) {
        RegisterRequest request = new RegisterRequest(handler,loginId, password, captcha, baseUrl);
        activity.sendRequest(request);
    }

    /**
     * 帐号登录
     *
     * @param loginId            登录名
     * @param password           密码
     * @param captcha            验证码
     * @param publicKey          公钥
     * @param baseUrl            服务地址
     */
    public final void requestAccountLogin(String loginId, String password, String captcha, String publicKey,
                             String baseUrl, ProductType productType) {
        this.account = loginId;
        this.password = password;
        // The product type is passed to the request unchanged; results arrive on the handler, not
        // here.
        LoginV2Request request = new LoginV2Request(handler,
                loginId, password, captcha, publicKey, baseUrl,
                productType);
        activity.sendRequest(request);
    }

}
