/*
 * Hosts the download tab: two tab labels with indicators above a fragment group, plus a storage
 * bar. The group holds a DownloadedFragment at page 0 and a DownloadingFragment at page 1. Tab
 * clicks and page-select callbacks both go through selectTab, which keeps label colors,
 * indicators, the pager index and selectedTab in step. Storage usage is recomputed on resume and
 * whenever DownloadRefreshReceiver gets a list-refresh broadcast. That receiver is registered in
 * createView and unregistered in releaseData.
 */
package com.dalnodex.me.download;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dangdang.zframework.BaseFragment;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.FileSizeFormat;
import com.dangdang.zframework.util.ScreenInfo;
import com.dalnodex.me.R;
import com.dalnodex.me.base.BaseFragmentGroup;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.base.PageSelectListener;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载底tab页
 */
public class DownloadFragment extends MyBaseFragment implements
		OnClickListener, PageSelectListener {
	private BaseFragmentGroup fragmentGroup;
	/**
	 * -1 means no tab is selected yet, so the first selectTab call has no previous tab to reset.
	 */
	private int selectedTab = -1;
	/**
	 * Index 0 is the downloaded tab and 1 the downloading tab, matching the page order in the
	 * fragment group. selectTab needs positions in 0..1.
	 */
	private MyTextView[] tabTexts = new MyTextView[2];
	private View[] tabIndicators = new View[2];
	private TextView storageText;
	private ProgressBar progressBar;
	private DownloadRefreshReceiver refreshReceiver;

	/**
	 * 刷新存储状态
	 */
	final void refreshStorage() {
		// Returns quietly while the views are not bound.
		if (this.storageText == null)
			return;
		long freeBytes = ScreenInfo.getAvailableStorageBytes();
		long totalBytes = ScreenInfo.getTotalStorageBytes();
		// Skips the update on a negative free size or a non-positive total. The total check also
		// keeps the division below from dividing by zero.
		if (freeBytes < 0 || totalBytes <= 0)
			return;
		long usedBytes = totalBytes - freeBytes;
		String usedFmtString = FileSizeFormat.formatSize(usedBytes);
		String freeFmtString = FileSizeFormat.formatSize(freeBytes);
		String storageFormat = getString(R.string.storage_txt);
		String storageString = String.format(storageFormat, usedFmtString,
				freeFmtString);
		this.storageText.setText(storageString);
		// Multiplying by 100 before dividing keeps the whole percent. Example: 24 units used of 32
		// gives 2400 / 32 = 75.
		int progress = (int) (usedBytes * 100L / totalBytes);
		this.progressBar.setProgress(progress);
	}

	private void applySkin(View view) {
		// 设置皮肤
		Drawable drawable = ThemeManager.getInstance(getActivity()).getDrawable(
				"common_title_bk");
		if (drawable != null)
			view.findViewById(R.id.common_title).setBackgroundDrawable(drawable);
		drawable = ThemeManager.getInstance(getActivity()).getDrawable(
				"download_bk");
		if (drawable != null)
			view.findViewById(R.id.fl_container)
					.setBackgroundDrawable(drawable);
		// Needs tabTexts already filled, so createView calls this only after binding both labels.
		// Every tab starts in the normal color, and selectTab then recolors the chosen one.
		for (int i = 0; i < tabTexts.length; i++) {
			MyTextView textView = tabTexts[i];
			textView.setThemeTextColor(R.color.white,
					"select_tv_normal");
		}
	}

	/**
	 * 选中一个TAB
	 * 
	 * @param position
	 */
	private void selectTab(int position) {
		// Selecting the current tab again does nothing. This also stops a second pass if
		// setCurrentItem reports the page back through onSelected.
		if (selectedTab == position)
			return;
		if (fragmentGroup == null)
			return;
		if (selectedTab >= 0) {
			MyTextView text = tabTexts[selectedTab];
			text.setThemeTextColor(R.color.white, "select_tv_normal");
			View indicator = tabIndicators[selectedTab];
			indicator.setVisibility(View.GONE);
		}
		MyTextView text = tabTexts[position];
		text.setThemeTextColor(R.color.red, "detail_select");

		View indicator = tabIndicators[position];
		indicator.setVisibility(View.VISIBLE);
		// selectedTab changes before the pager moves, so a page callback that arrives during
		// setCurrentItem sees the new value and returns early.
		selectedTab = position;
		// Passes the chosen tab index to the group's current page when that page is the
		// downloading list.
		Fragment current = fragmentGroup.getCurrentFragment();
		if (current != null && current instanceof DownloadingFragment) {
			((DownloadingFragment) current).setTabIndex(position);
		}
		if (fragmentGroup != null && fragmentGroup.getViewPager() != null) {
			// The pager moves only when it is not already on the requested page, so a swipe that
			// led to onSelected does not set the same item again.
			if (fragmentGroup.getCurrentIndex() != position) {
				fragmentGroup.setCurrentItem(position);
			}
		}
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.download_fragment, null);

		// 标签页
		tabIndicators[0] = view.findViewById(R.id.selected_indicator_downloaded);
		tabIndicators[1] = view.findViewById(R.id.selected_indicator_downloading);
		tabTexts[0] = (MyTextView) view.findViewById(R.id.tv_downloaded_title);
		tabTexts[1] = (MyTextView) view.findViewById(R.id.tv_downloading_title);

		for (MyTextView textView : tabTexts)
			textView.setOnClickListener(this);
		// 存储信息
		storageText = (TextView) view.findViewById(R.id.storage_text);
		progressBar = (ProgressBar) view.findViewById(R.id.storage_progress);

		// Page order here must match the indices of tabTexts and tabIndicators.
		fragmentGroup = new BaseFragmentGroup();
		fragmentGroup.setPageSelectListener(this);
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		fragments.add(new DownloadedFragment());
		fragments.add(new DownloadingFragment());
		fragmentGroup.setFragments(fragments);
		replaceChildFragment(fragmentGroup);

		applySkin(view);
		// selectTab returns early while fragmentGroup is null, so this call must come after the
		// group is built.
		selectTab(0);

		// A new receiver is made on each createView; releaseData unregisters it and clears the
		// field.
		refreshReceiver = new DownloadRefreshReceiver(this);
		refreshReceiver.register(getActivity());
		return view;
	}

	@Override
	public final void onSelected(int page) {
		selectTab(page);
	}

	@Override
	public final void releaseData() {
		try {
			if (refreshReceiver != null) {
				// unregisterReceiver throws for a receiver that is not registered. The exception
				// is only logged, and the field then stays set.
				getActivity().unregisterReceiver(refreshReceiver);
				refreshReceiver = null;
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	@Override
	public final void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_downloaded_title:
			selectTab(0);
			break;
		case R.id.tv_downloading_title:
			selectTab(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputes storage each time the tab is resumed.
		refreshStorage();
	}
}
