/*
 * Delivers ranking replies to ListFragment. A message whose what is 8 carries a List in obj and a
 * type string in its data bundle. The type selects the play, download or search section; unknown
 * types and other what values are ignored.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

final class ListFragmentHandler extends Handler {
    private final WeakReference<ListFragment> fragmentRef;

    ListFragmentHandler(ListFragment listFragment) {
        fragmentRef = new WeakReference<ListFragment>(listFragment);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // The fragment is held weakly, so replies that arrive after it has been collected are
        // dropped.
        ListFragment fragment = fragmentRef.get();
        if (fragment != null) {
            super.handleMessage(msg);
            // A failed cast or a null section is caught and logged under the fragment's logTag
            // instead of crashing.
            try {
                switch (msg.what) {
                    case 8:
                        String type = msg.getData().getString("type");
                        if ("tingshu_play".equals(type)) {
                            fragment.playTab.setItems((List) msg.obj);
                        } else if ("tingshu_download".equals(type)) {
                            fragment.downloadTab.setItems((List) msg.obj);
                        } else if ("tingshu_search".equals(type)) {
                            fragment.searchTab.setItems((List) msg.obj);
                        }
                        break;
                }
            } catch (Exception e) {
                com.dangdang.zframework.log.Logger.d(fragment.logTag, e.toString());
            }
        }
    }
}
