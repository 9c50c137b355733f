/*
 * Receives the four outcomes of the Weibo authorize page and hands each one to a matching Runnable
 * on the UI thread. The handle's context must be an Activity for these casts to work.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 授权结果监听
 */
final class AuthDialogListener implements WeiboAuthListener {

    /** 发送或者登陆微博 */
    boolean shareAfter = false;
    boolean loginAfter = false;
    final SinaShareHandle handle;

    /**
     * loginAfter starts false here, so TokenListener gets only shareAfter from this listener.
     * SinaShareHandle passes its isfetch argument in the shareAfter slot.
     */
    public AuthDialogListener(SinaShareHandle handle, boolean shareAfter) {
        super();
        this.handle = handle;
        this.shareAfter = shareAfter;
        loginAfter = false;
    }

    @Override
    public final void onCancel() {
        ((Activity) handle.context).runOnUiThread(new AuthCancelRunnable(this));
    }

    @Override
    public final void onComplete(Bundle values) {
        Log.d(handle.tag, "AuthDialogListener onComplete");
        ((Activity) handle.context).runOnUiThread(new AuthCompleteRunnable(this, values));
    }

    @Override
    public final void onWeiboException(WeiboException ex) {
        Log.d(handle.tag, "AuthDialogListener onWeiboException");
        ((Activity) handle.context).runOnUiThread(new AuthExceptionRunnable(this, ex));
    }

    @Override
    public final void onError(WeiboDialogError ex) {
        Log.d(handle.tag, "AuthDialogListener onError");
        ((Activity) handle.context).runOnUiThread(new AuthErrorRunnable(this, ex));
    }

}
