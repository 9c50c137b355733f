/*
 * Delayed task from RecRefreshListener that ends the pull-to-refresh animation on the fragment's
 * refresh view.
 */
package com.dalnodex.me.store;

final class RecRefreshRunnable implements Runnable {
   final RecRefreshListener listener;

   RecRefreshRunnable(RecRefreshListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.fragment.refreshView.onRefreshComplete();
   }
}
