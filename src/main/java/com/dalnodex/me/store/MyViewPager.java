/*
 * ViewPager that leaves horizontal drags over an embedded BannerView or CategoryBar to that child
 * instead of turning pages.
 */
package com.dalnodex.me.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MyViewPager  extends ViewPager{

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Reporting true for those children makes the pager treat them as scrollable; any other
		// view, or the pager itself, keeps the default check.
		if (v == this || (!(v instanceof BannerView) && !(v instanceof CategoryBar))) {
			return super.canScroll(v, checkV, dx, x, y);
		} else {
			return true;
		}
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    

}
