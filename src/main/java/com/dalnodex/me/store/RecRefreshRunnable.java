package com.dalnodex.me.store;

/**
 * Ends the refresh animation started by RecRefreshListener.
 */
final class RecRefreshRunnable implements Runnable {
   final RecRefreshListener outer;

   RecRefreshRunnable(RecRefreshListener outer) {
      this.outer = outer;
   }

   @Override
   public final void run() {
      this.outer.fragment.refreshView.onRefreshComplete();
   }
}
