/*
 * Pull-to-refresh callback for TypeFragment. Pulling down requests the types again and posts
 * TypeRefreshRunnable to end the indicator 1500 ms later. Pulling up does nothing.
 */
package com.dalnodex.me.store;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class TypeRefreshListener implements OnRefreshListener {
   final TypeFragment fragment;

   TypeRefreshListener(TypeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPullDownToRefresh() {
      this.fragment.requestTypes();
      this.fragment.handler.postDelayed(new TypeRefreshRunnable(this), 1500L);
   }

   @Override
   public final void onPullUpToRefresh() {
   }
}
