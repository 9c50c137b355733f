/*
 * Delivers Weibo login and logout results, sent as codes by the requests that WeiboLoginHelper and
 * its callbacks start, to the helper's listeners on the handler's looper thread. The helper is
 * held weakly, so messages that arrive after it is collected are dropped. Other codes are ignored,
 * and exceptions from casts or listeners are only logged.
 */
package com.dangdang.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class WeiboHelperHandler extends Handler {

    private final WeakReference<WeiboLoginHelper> helperRef;

    WeiboHelperHandler(WeiboLoginHelper helper) {
        helperRef = new WeakReference<WeiboLoginHelper>(helper);
    }

    @Override
    public final void handleMessage(Message message) {
        WeiboLoginHelper helper = helperRef.get();
        if (helper == null) {
            return;
        }
        super.handleMessage(message);
        try {
            switch (message.what) {
                case 8: {
                    if (helper.logoutListener != null) {
                        helper.logoutListener.onLogoutFailed();
                    }
                    break;
                }
                case 9: {
                    if (helper.logoutListener != null) {
                        helper.logoutListener.onComplete();
                    }
                    break;
                }
                case 10: {
                    if (helper.loginListener != null) {
                        helper.loginListener.onFailure();
                    }
                    // The failure toast is shown whether or not a login listener is set.
                    Toast.makeText(helper.activity.getApplicationContext(), R.string.wb_login_fail, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 11: {
                    if (helper.loginListener != null) {
                        // obj must be a UserInfo; any other type throws ClassCastException, which
                        // the catch logs.
                        helper.loginListener.onSuccess((UserInfo) message.obj);
                    }
                    break;
                }
                default:
                    break;
            }

        } catch (Exception e) {
            Logger.d(helper.tag, e.toString());
        }
    }
}
