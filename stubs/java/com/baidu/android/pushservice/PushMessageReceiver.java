// Stand-in for Baidu push's PushMessageReceiver: hands the push service's broadcasts to the app's callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The push service broadcasts to the app's package:
 * <ul>
 * <li>{@code com.baidu.android.pushservice.action.MESSAGE}, extras "message", "custom_content":
 * a pass-through message, to {@link #onMessage};</li>
 * <li>{@code com.baidu.android.pushservice.action.RECEIVE}, extras "method" (bind, unbind),
 * int "error_code" (0 = success), "request_id", and for bind "app_id", "user_id", "channel_id":
 * the answer to {@link PushManager#startWork} or {@link PushManager#stopWork}.</li>
 * </ul>
 * The app makes no tag calls and lets the service show no notifications, so the callbacks for
 * those are never reached.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION = "com.baidu.android.pushservice.action.";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only message and bind/unbind broadcasts are dispatched here; tag and notification
        // callbacks never run.
        if ((ACTION + "MESSAGE").equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if ((ACTION + "RECEIVE").equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_code", 0);
            String requestId = intent.getStringExtra("request_id");
            if ("bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("app_id"),
                        intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), requestId);
            } else if ("unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            }
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
