package com.dalnodex.me.store;

/**
 * Ends the refresh animation started by TypeRefreshListener.
 */
final class TypeRefreshRunnable implements Runnable {
   final TypeRefreshListener outer;

   TypeRefreshRunnable(TypeRefreshListener outer) {
      this.outer = outer;
   }

   @Override
   public final void run() {
      this.outer.fragment.refreshView.onRefreshComplete();
   }
}
