package com.dalnodex.me.base;

import android.support.v4.view.ViewPager;

import com.dangdang.zframework.log.Logger;

/**
 * Reports a page change to the group only after a drag that moved far enough and the pager has
 * come to rest.
 */
final class GroupPageListener implements ViewPager.OnPageChangeListener {
	final BaseFragmentGroup group;

	GroupPageListener(BaseFragmentGroup group) {
		this.group = group;
	}
	
	/**
	 * 切换阈值
	 */
	private final float threshold = 0.10f;
	
	/**
	 * 当前选中的选项卡
	 */
	private int currentPage = 0;
	
	/**
	 * 滑动状态
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	
	
	/**
	 * pending切换
	 */
	private boolean pendingSwitch = false;
	
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			// A position at or after currentPage means the drag is moving to the next page.
			if (position >= currentPage) {// 向右滑动
				if (positionOffset >= threshold) {// 进行切换
					pendingSwitch = true;
					Logger.d(getClass().getSimpleName(), " ------> right OK ");
				}
			} else {// 向左滑动
				// When dragging back, position is the page before, so the distance moved is 1
				// minus the offset; for example, an offset of 0.85 has moved 0.15, which passes
				// the 0.10 threshold.
				if (1.0f - positionOffset >= threshold) {// 进行切换
					pendingSwitch = true;
					Logger.d(getClass().getSimpleName(), " ------> left OK ");
				}
			}
		}
	}

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     * @see ViewPager.OnPageChangeListener#onPageSelected(int)
     */
	@Override
	public final void onPageSelected(int position) {
		// 设置当前页
		currentPage = position;

		// 设置选中项
		group.updateCurrentIndex(position);
		
		// 调用选中
		if (group.pageSelectListener != null) {
			group.pageSelectListener.onSelected(position);
		}
	}

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle. 
     *
     * @param state The new scroll state.
     * @see ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
	@Override
	public final void onPageScrollStateChanged(int state) {
		// 记录滑动状态
		scrollState = state;
		
		// Once the pager is idle, a pending switch, or the group's forceSwitch flag, settles the
		// page; pendingSwitch is cleared first so the next idle state does not repeat it.
		if (state == ViewPager.SCROLL_STATE_IDLE 
				&& (pendingSwitch || group.forceSwitch)) {
			// 更改滑动状态
			pendingSwitch = false;
			
			group.clearForceSwitch();
			
			group.onPageSettled(currentPage);
		}
	}
}
