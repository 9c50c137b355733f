/*
 * Handles messages for RecFragment on the looper of the thread that created it. It holds the
 * fragment only weakly, so once the fragment is collected, messages are dropped. Message code 8
 * goes to RecFragment.handleColumnData and other codes are ignored. Exceptions thrown while
 * handling are logged under the fragment's logTag.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class RecHandler extends Handler {
   private final WeakReference<RecFragment> fragmentRef;

   RecHandler(RecFragment fragment) {
      this.fragmentRef = new WeakReference(fragment);
   }

   @Override
   public final void handleMessage(Message message) {
      RecFragment fragment = this.fragmentRef.get();
      if(fragment != null) {
         super.handleMessage(message);

         try {
            switch(message.what) {
            case 8:
               RecFragment.handleColumnData(fragment, message);
            }
         } catch (Exception e) {
            Logger.d(fragment.logTag, e.toString());
         }
      }

   }
}
