/*
 * Delayed task from TypeRefreshListener that ends the pull-to-refresh animation on the fragment's
 * refresh view.
 */
package com.dalnodex.me.store;

final class TypeRefreshRunnable implements Runnable {
   final TypeRefreshListener listener;

   TypeRefreshRunnable(TypeRefreshListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.fragment.refreshView.onRefreshComplete();
   }
}
