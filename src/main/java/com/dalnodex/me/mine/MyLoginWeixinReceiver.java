/*
 * Handles the "broadcast_get_weixin_code" broadcast by showing the activity's loading overlay and
 * passing the code extra to wxLoginHelper.requestAccessToken. register has to be called before
 * that broadcast is sent. Exceptions are logged under the activity's tag.
 */
package com.dalnodex.me.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dangdang.zframework.log.Logger;

final class MyLoginWeixinReceiver extends BroadcastReceiver {

    final MyLoginActivity activity;

    MyLoginWeixinReceiver(MyLoginActivity activity) {
        this.activity = activity;
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_get_weixin_code");
        // The three-argument overload exists from API 33, and the flag keeps other apps from
        // sending this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if ("broadcast_get_weixin_code".equals(intent.getAction())) {
                activity.showLoading(activity.rootLayout, -1);
                // getStringExtra returns null when "code" is absent, and that null is passed on
                // unchanged.
                String code = intent.getStringExtra("code");
                activity.wxLoginHelper.requestAccessToken(code);
            }
        } catch (Exception e) {
            Logger.d(activity.logTag, e.toString());
        }
    }
}
