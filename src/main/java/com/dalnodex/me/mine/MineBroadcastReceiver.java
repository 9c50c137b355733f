/*
 * Listens for four app broadcasts and updates the fragment. Login success applies the LoginInfo
 * carried in the intent, and logout switches to the logged-out view. The two count updates refresh
 * the favorites number and the message number. register must run before any of these broadcasts is
 * sent, and exceptions in onReceive are logged under the fragment's tag.
 */
package com.dalnodex.me.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.LoginInfo;

final class MineBroadcastReceiver extends BroadcastReceiver {

    final MineFragment fragment;

    MineBroadcastReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_login_success");
        filter.addAction("broadcast_logout_success");
        filter.addAction("broadcast_update_favor_num");
        filter.addAction("broadcast_update_msg_num");
        // The three-argument overload exists from API 33. RECEIVER_NOT_EXPORTED accepts broadcasts
        // only from this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if ("broadcast_login_success".equals(intent.getAction())) {
                // The "info" extra may be absent, so applyLoginInfo can receive null.
                LoginInfo loginInfo = (LoginInfo) intent.getSerializableExtra("info");
                fragment.applyLoginInfo(loginInfo);
            } else if ("broadcast_logout_success".equals(intent.getAction())) {
                fragment.showLoggedOut();
            } else if ("broadcast_update_favor_num".equals(intent.getAction())) {
                // A missing "num" extra shows 0.
                int count = intent.getIntExtra("num", 0);
                // Concatenating with "" passes a CharSequence, so setText shows "12" for 12
                // instead of treating the int as a resource id.
                fragment.favorCountView.setText("" + count);
            } else if ("broadcast_update_msg_num".equals(intent.getAction())) {
                fragment.refreshMsgCount();
            }
        } catch (Exception e) {
            Logger.d(fragment.logTag, e.toString());
        }
    }
}
