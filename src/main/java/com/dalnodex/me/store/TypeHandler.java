/*
 * Handles messages for TypeFragment and holds the fragment weakly, so messages are dropped after
 * it is collected. For message code 8, obj is cast to a List without a check and passed to
 * TypeFragment.updateTypes. A wrong payload or any other exception is caught and logged under the
 * fragment's logTag.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class TypeHandler extends Handler {
   private final WeakReference<TypeFragment> fragmentRef;

   TypeHandler(TypeFragment fragment) {
      this.fragmentRef = new WeakReference(fragment);
   }

   @Override
   @SuppressWarnings("unchecked")
   public final void handleMessage(Message message) {
      TypeFragment fragment = this.fragmentRef.get();
      if(fragment != null) {
         super.handleMessage(message);

         try {
            switch(message.what) {
            case 8:
               TypeFragment.updateTypes(fragment, (List)message.obj);
            }
         } catch (Exception e) {
            Logger.d(fragment.logTag, e.toString());
         }
      }

   }
}
