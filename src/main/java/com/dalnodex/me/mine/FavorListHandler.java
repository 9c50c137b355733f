/*
 * Delivers messages to the favorites activity through a weak reference, so a queued message never
 * keeps a finished activity alive. Each message code maps to one static FavorListActivity call,
 * code 21 branches again on arg1, and any cast or callback exception is logged under the
 * activity's tag instead of escaping the looper.
 */
package com.dalnodex.me.mine;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class FavorListHandler extends Handler {

    private final WeakReference<FavorListActivity> activityRef;

    FavorListHandler(FavorListActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        // When the activity has already been collected, the message is dropped without any call.
        FavorListActivity activity = activityRef.get();
        if (activity != null) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 2:
                        FavorListActivity.requestDelete(activity, msg.arg1);
                        break;

                    case 21:
                        if (msg.arg1 == 1) {
                            // msg.obj must be a List here; any other type throws
                            // ClassCastException, which the catch below logs.
                            List favorLists = (List) msg.obj;
                            FavorListActivity.onLoaded(activity, favorLists);
                        } else if (msg.arg1 == 2) {
                            FavorListActivity.onRemoved(activity, msg.arg2);
                        }
                        break;

                    case 20:
                        String id = (String) msg.obj;
                        FavorListActivity.onLoadFailed(activity, id, msg.arg1);
                        break;

                }
            } catch (Exception e) {
                Logger.d(activity.logTag, e.toString());
            }
        }
    }
}
