// Stand-in for Baidu push's PushManager: the push service's answers to binding and unbinding, sent at once to the app's receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushManager {

    private PushManager() {
    }

    /**
     * loginType 0: apiKey is the app's push api key. Binds this device: the app id comes from the
     * key, the user and channel ids from the key and the device, so they are the same at every
     * start.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        // The ids are derived here and answered at once, whereas the real service assigns them
        // later.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent result = result(context, "bind");
        result.putExtra("app_id", id("app/" + apiKey));
        result.putExtra("user_id", id("user/" + apiKey + "/" + device));
        result.putExtra("channel_id", id("channel/" + apiKey + "/" + device));
        context.sendBroadcast(result);
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(result(context, "unbind"));
    }

    /** A successful answer to a call, as the broadcast that PushMessageReceiver reads. */
    private static Intent result(Context context, String method) {
        Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_code", 0);
        return intent;
    }

    /** A positive decimal number derived from the text. */
    private static String id(String text) {
        UUID uuid = UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8));
        return Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
    }
}
