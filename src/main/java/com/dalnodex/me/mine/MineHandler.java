/*
 * Applies background results to the fragment on the main thread through a weak reference, and
 * drops messages once the fragment is collected. Code 20 hides the head loading view. Code 21
 * passes an Integer from msg.obj to showFavorCount.
 */
package com.dalnodex.me.mine;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class MineHandler extends Handler {

    private final WeakReference<MineFragment> fragmentRef;

    MineHandler(MineFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        MineFragment fragment = fragmentRef.get();
        if (fragment != null) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 20:
                        fragment.hideLoading(fragment.headContainer);
                        break;

                    case 21:
                        // A non-Integer obj throws ClassCastException, which the catch logs.
                        Integer num = (Integer) msg.obj;
                        fragment.showFavorCount(num);
                        break;

                }
            } catch (Exception e) {
                Logger.d(fragment.logTag, e.toString());
            }
        }
    }
}
