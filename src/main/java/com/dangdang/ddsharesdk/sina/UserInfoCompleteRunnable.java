/*
 * Stores the screen name from a user profile response, hides the loading dialog and reports the
 * raw response to the dispatcher.
 */
package com.dangdang.ddsharesdk.sina;

import android.util.Log;

import com.dangdang.ddsharesdk.ShareDispatcher;
import com.dangdang.ddsharesdk.auth.AuthDataStore;

import org.json.JSONObject;

final class UserInfoCompleteRunnable implements Runnable {
    final UserInfoListener listener;
    final String response;

    UserInfoCompleteRunnable(UserInfoListener listener, String response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        Log.d(listener.handle.tag, "GetUsrInfoListener onComplete");
        // A bad or empty body only skips saving the name; the completion below is still reported
        // with the same response.
        try {
            AuthDataStore authDS = AuthDataStore.getInstance(listener.handle.context);
            JSONObject jsonO = new JSONObject(response);
            String mScreenName = jsonO.optString("name");
            authDS.putString("name", mScreenName);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (listener.handle.dialog != null) {
            listener.handle.dialog.dismiss();
        }
        ShareDispatcher.getInstance().onComplete(response);
    }
}
