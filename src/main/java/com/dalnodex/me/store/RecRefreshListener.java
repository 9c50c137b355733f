/*
 * Pull-to-refresh callback for RecFragment. Pulling down requests the sections again and posts
 * RecRefreshRunnable to end the indicator 1500 ms later. Pulling up does nothing.
 */
package com.dalnodex.me.store;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class RecRefreshListener implements OnRefreshListener {
   final RecFragment fragment;

   RecRefreshListener(RecFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPullDownToRefresh() {
      this.fragment.requestSections();
      this.fragment.handler.postDelayed(new RecRefreshRunnable(this), 1500L);
   }

   @Override
   public final void onPullUpToRefresh() {
   }
}
