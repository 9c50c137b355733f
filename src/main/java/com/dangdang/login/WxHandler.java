/*
 * Runs WeChat login results on the looper thread where WxLoginHelper was built, calling the
 * helper's WxListener as read when each message arrives. The helper is held weakly, so messages
 * that arrive after it is collected are dropped. Exceptions from casts or listeners are only
 * logged.
 */
package com.dangdang.login;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Maps codes 10 and 12 to onError and codes 11 and 13 to onWxSuccess; other codes are ignored.
 */
final class WxHandler extends Handler {

    private final WeakReference<WxLoginHelper> helperRef;

    WxHandler(WxLoginHelper helper) {
        helperRef = new WeakReference<WxLoginHelper>(helper);
    }

    @Override
    public final void handleMessage(Message message) {
        WxLoginHelper helper = helperRef.get();
        if (helper == null) {
            return;
        }
        super.handleMessage(message);
        try {
            switch (message.what) {
                case 10:
                case 12: {
                    if (helper.listener != null) {
                        // Both WxTokenCallback and WxUserCallback post code 12 on failure. Its
                        // obj, a NetworkResponse, is not passed on.
                        helper.listener.onError();
                    }
                    break;
                }
                case 11:
                case 13: {
                    if (helper.listener != null) {
                        // obj must be a UserInfo, which is what WxUserCallback sends with code 13.
                        helper.listener.onWxSuccess((UserInfo) message.obj);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger.d(helper.tag, e.toString());
        }
    }

}
