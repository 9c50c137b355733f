package com.dalnodex.me.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.dangdang.zframework.BaseFragment;
import com.dalnodex.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows its child fragments as the pages of a ViewPager. Pages are numbered from
 * 0; GroupPageListener reports page changes to the PageSelectListener.
 */
public class BaseFragmentGroup extends BaseFragment {

	PageSelectListener pageSelectListener;
	/**
	 * Set when a page is chosen by code, so that the pager settles it without a drag.
	 */
	boolean forceSwitch = false;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private ViewPager viewPager;
	private int currentIndex = 0;

	public final void setPageSelectListener(PageSelectListener listener) {
		pageSelectListener = listener;
	}

	/**
	 * The list is held by reference, not copied; the adapter reads this field on every call.
	 */
	public final void setFragments(List<BaseFragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.view_fragment_group, null);
		viewPager = (ViewPager) root.findViewById(R.id.pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.setOnPageChangeListener(new GroupPageListener(this));
		// setCurrentItem may have stored an index before the view existed; the pager starts on
		// that page.
		viewPager.setCurrentItem(currentIndex);
		return root;
	}

	public final ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Throws when the fragment list is empty or currentIndex is outside its range.
	 */
	public final Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Can be called before createView: the index is only stored, and createView applies it.
	 */
	public final void setCurrentItem(int index) {
		forceSwitch = true;
		currentIndex = index;
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Chooses a page by its number counted from 1, as the tabs pass it.
	 */
	public final void selectPage(int number) {
		// For example, selectPage(1) selects page 0 and selectPage(3) selects page 2.
		setCurrentItem(number - 1);
	}

	final void updateCurrentIndex(int position) {
		currentIndex = position;
	}

	final void clearForceSwitch() {
		forceSwitch = false;
	}

	final void onPageSettled(int position) {
		currentIndex = position;
	}

	@Override
	public void initData() {
	}

	@Override
	public void releaseData() {
	}
}
