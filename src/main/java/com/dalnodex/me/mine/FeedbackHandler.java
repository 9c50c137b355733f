/*
 * Finishes the feedback activity when a submit result arrives on the main thread. It holds the
 * activity weakly, so a message that arrives after the activity is collected is dropped. Both
 * handled codes hide the loading view, show a short toast and finish. Code 7 takes the toast text
 * from msg.obj, while code 8 uses a fixed string resource.
 */
package com.dalnodex.me.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;

import java.lang.ref.WeakReference;

final class FeedbackHandler extends Handler {

    private final WeakReference<FeedbackActivity> activityRef;

    FeedbackHandler(FeedbackActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        FeedbackActivity activity = activityRef.get();
        if (activity != null) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 7:
                        activity.hideLoading(activity.progressContainer);
                        // A null obj throws here, and the catch logs it. The loading view is
                        // already hidden, but the toast is not shown and the activity does not
                        // finish.
                        String message = msg.obj.toString();
                        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        activity.finish();
                        break;

                    case 8:
                        activity.hideLoading(activity.progressContainer);
                        Toast.makeText(activity, R.string.feed_success, Toast.LENGTH_SHORT).show();
                        activity.finish();
                        break;

                }
            } catch (Exception e) {
                Logger.d(activity.logTag, e.toString());
            }
        }
    }
}
