/*
 * Handles push-service callbacks. A successful bind records the bound flag and sends the user and
 * channel ids to the server; a failed bind retries. A pass-through message is parsed as JSON and
 * turned, by its type, into a broadcast intent for NetworkReceiver. That message is also saved
 * locally, announced to the app by a broadcast and shown as a notification keyed by planId. A
 * successful unbind clears the flag and the retry count, while the tag and arrival callbacks only
 * log.
 */
package com.dalnodex.me.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.NetworkReceiver;
import com.dalnodex.me.R;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.request.UpdateNotificationRequest;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();
	
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
    	// Every bind result is logged with all its ids at error level under the tag "tagg",
    	// separate from TAG.
    	Log.e("tagg","onBind errorCode="+errorCode+" appid="+appid+" userId="+userId+" channelId="+channelId+" requestId="+requestId);
        // errorCode 0 is the success case; any other code takes the retry branch.
        if (errorCode == 0) {
            // 绑定成功
            PushUtils.saveBindFlag(context, true);
                // The registration request is queued on the application's network manager under
                // TAG. A failure, such as the application context not being a MyApplication, is
                // only logged, and the bind flag stays saved.
                try {
                    UpdateNotificationRequest request = new UpdateNotificationRequest(userId, channelId);
                    MyApplication myApp = (MyApplication) context.getApplicationContext();
                    myApp.getNetworkManager().add(request, TAG);
                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }

        } else {
            // Bind retries are capped by bindRetryCount: the first three failures call startWork
            // again, later ones do nothing until onUnbind resets the count.
            try {
                MyApplication myApp = (MyApplication) context
                        .getApplicationContext();
                myApp.bindRetryCount++;
                if (myApp.bindRetryCount <= 3) {
                    PushManager.startWork(context.getApplicationContext(),
                            0,
                            PushUtils.getMetaDataValue(context, "api_key"));
                }
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
            }
        }
    }

    /**
     * The three tag callbacks and onNotificationArrived only log their arguments and change no
     * state.
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // A null or empty payload is only logged; nothing is stored or shown.
        if (!TextUtils.isEmpty(message)) {
            JSONObject json = JSONObject.parseObject(message);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 第1步：获取信息
            int type = json.getIntValue("type");
            String title = json.getString("title");
            String description = json.getString("description");
            // planId falls back to the launcher icon's resource id when the field is missing or
            // not a number; parseInt of a null string also throws and is caught. All such messages
            // then share one notification id, and each replaces the previous one.
            int planId = R.drawable.ic_launcher;
            try {
                planId = Integer.parseInt(json.getString("planId"));
            } catch (Exception e) {
            }
            // 第2步：拼Intent
            Intent notificationIntent = null;
            // key is what gets stored locally and id what goes into the intent; each case sets
            // both to the same field value.
            String key = null;
            String id = null;
            // Only types 0, 1 and 2 build an intent; any other type leaves it null, and the
            // message is dropped after logging.
            switch (type) {
            case 0:// url
                notificationIntent = new Intent("bbttt_broadcast_click_notify");
                key = id = json.getString("url");
                notificationIntent.putExtra("url", id);
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("read", false);
                break;
            case 1:// saleId
                notificationIntent = new Intent("bbttt_broadcast_click_notify");
                key = id = json.getString("saleId");
                notificationIntent.putExtra("saleId", id);
                notificationIntent.putExtra("msg", "");
                break;
            case 2:// column：栏目名称
                notificationIntent = new Intent("bbttt_broadcast_click_notify");
                key = id = json.getString("column");
                notificationIntent.putExtra("column", id);
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("msg", "");
                break;
            default:
                break;
            }
            if (notificationIntent != null) {
                // Explicit, so the click reaches the manifest receiver on Android 8+.
                notificationIntent.setClass(context, NetworkReceiver.class);
                // The type and planId travel with the click broadcast, matching the values saved
                // locally.
                notificationIntent.putExtra("type", type);
                notificationIntent.putExtra("msgId", planId);
                // 消息记录到本地
            	SearchHistoryStore.getInstance(context).saveMessage(title, description, key, type, planId + "");
                // 发送广播消息给activity，提示有新消息未读
                context.sendBroadcast(new Intent("broadcast_update_msg_num"));

                // 第3步：构造notification
                Notification notification = new Notification();
                // FLAG_AUTO_CANCEL removes the notification when it is tapped. Only the default
                // sound is requested, with no default vibration or lights.
                notification.icon = R.drawable.ic_launcher;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.tickerText = title;
                notification.defaults = Notification.DEFAULT_SOUND;

                // 第4步：view
                RemoteViews contentView = new RemoteViews(
                        context.getPackageName(), R.layout.push_msg);
                contentView.setTextViewText(R.id.msg_title, title);
                contentView.setTextViewText(R.id.msg_desc, description);
                notification.contentView = contentView;

                // planId is also the request code. Intents from onMessage share their action and
                // target class, so FLAG_UPDATE_CURRENT makes a new message with the same planId
                // overwrite the extras of the earlier PendingIntent. A tap on the older
                // notification then delivers the newest extras.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                        planId, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                notification.contentIntent = contentIntent;
                // 第5步：发送notification // 如果planId相同则只会刷新，不会弹出新的消息。
                notificationManager.notify(planId, notification);
            }
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived=" + title + "," + description + ", " + customContentString;
        Log.d(TAG, notifyString);
    }

    /**
     * Clicks on notifications posted by the push service itself are only logged; taps on
     * notifications built in onMessage go to NetworkReceiver instead.
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
        if (!TextUtils.isEmpty(customContentString)) {
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // A failed unbind leaves both the saved flag and the retry count unchanged.
        if (errorCode == 0) {
            PushUtils.saveBindFlag(context, false);
            // 重置计数
            ((MyApplication) context
                    .getApplicationContext()).bindRetryCount = 0;
        }
    }

}
