/*
 * Page listener for StoreFragment that acts only when a page is selected, passing the new page
 * index to StoreFragment.selectTab. Scroll progress and scroll-state changes are ignored.
 */
package com.dalnodex.me.store;

import android.support.v4.view.ViewPager;

final class StorePageChangeListener implements ViewPager.OnPageChangeListener {
   final StoreFragment fragment;

   StorePageChangeListener(StoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      StoreFragment.selectTab(this.fragment, position);
   }
}
