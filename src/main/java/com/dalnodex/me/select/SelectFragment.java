/*
 * Builds the store's select screen: a title bar with three tabs and a search icon over a
 * BaseFragmentGroup pager holding three RecommandFragments for categories 0, 1 and 2. Tab clicks
 * ask the group to select a page, and the group reports the shown page back through onSelected,
 * which moves the highlight between tabs. currentTab records which tab is highlighted so
 * onSelected can reset it. The view tree and pager are built once in createView and reused
 * afterwards.
 */
package com.dalnodex.me.select;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.zframework.BaseFragment;
import com.dalnodex.me.R;
import com.dalnodex.me.base.BaseFragmentGroup;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.base.PageSelectListener;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends MyBaseFragment implements View.OnClickListener, PageSelectListener {

	private View rootView;
	/**
	 * Row i holds tab i's text at index 0 and its underline at index 1.
	 */
	private View[][] tabViews = new View[3][2];
	/**
	 * Starts at 0 to match the colours createView gives the tabs.
	 */
	private int currentTab = 0;
	private BaseFragmentGroup pagerGroup;

	@Override
	public final View createView(LayoutInflater inflater) {
		// Built once; on later calls the kept view is detached from its old parent so it can be
		// attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_select, null);

			ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.tab_1_layout);
			viewGroup.setOnClickListener(this);
			tabViews[0][0] = viewGroup.findViewById(R.id.tab_1_text);
			tabViews[0][1] = viewGroup.findViewById(R.id.tab_1_line);
			viewGroup = (ViewGroup) rootView.findViewById(R.id.tab_2_layout);
			viewGroup.setOnClickListener(this);
			tabViews[1][0] = viewGroup.findViewById(R.id.tab_2_text);
			tabViews[1][1] = viewGroup.findViewById(R.id.tab_2_line);
			viewGroup = (ViewGroup) rootView.findViewById(R.id.tab_3_layout);
			viewGroup.setOnClickListener(this);
			tabViews[2][0] = viewGroup.findViewById(R.id.tab_3_text);
			tabViews[2][1] = viewGroup.findViewById(R.id.tab_3_line);
			MyImageView imageView = (MyImageView) rootView.findViewById(R.id.tab4);
			imageView.setThemeImage(R.drawable.bf_search, "bf_search_white");
			imageView.setOnClickListener(this);

			// Tab 0 gets the selected text colour and the others the normal colour; every
			// underline gets the selected colour, and onSelected only changes underline
			// visibility.
			for (int i = 0; i < tabViews.length; i++) {
				if (i == 0) {
					((MyTextView) tabViews[i][0]).setThemeTextColor(R.color.app_blue_d4, "select_tv_select");
				} else {
					((MyTextView) tabViews[i][0]).setThemeTextColor(R.color.app_gray, "select_tv_normal");
				}
				((MyView) tabViews[i][1]).setThemeBackgroundColor(R.color.app_blue_d4, "select_tv_select");
			}

			Drawable drawable = ThemeManager.getInstance(getActivity()).getDrawable("common_title_bk");
			// The themed title background is applied only when the theme supplies one.
			if (drawable != null) {
				rootView.findViewById(R.id.title_layout).setBackgroundDrawable(drawable);
			}

			pagerGroup = new BaseFragmentGroup();
			pagerGroup.setPageSelectListener(this);
			List<BaseFragment> fragments = new ArrayList<BaseFragment>();
			// Each page gets its category before the group shows it, so its URL is set before its
			// createView loads the page.
			for (int i = 0; i < 3; i++) {
				RecommandFragment recommandFragment = new RecommandFragment();
				recommandFragment.setCategory(i);
				fragments.add(recommandFragment);
			}
			pagerGroup.setFragments(fragments);
			replaceChildFragment(pagerGroup);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * Null until createView has run.
	 */
	public final BaseFragmentGroup getPagerGroup() {
		return pagerGroup;
	}

	@Override
	public final void onSelected(int index) {
		// index is used directly in tabViews, so it must be 0 to 2. Moving from 0 to 2 greys tab
		// 0's text, hides its underline, highlights tab 2, shows its underline and sets currentTab
		// to 2; an unchanged index does nothing.
		if (currentTab != index) {
			((MyTextView) tabViews[currentTab][0]).setThemeTextColor(R.color.app_gray, "select_tv_normal");
			tabViews[currentTab][1].setVisibility(View.GONE);
			((MyTextView) tabViews[index][0]).setThemeTextColor(R.color.app_blue_d4, "select_tv_select");
			tabViews[index][1].setVisibility(View.VISIBLE);
			currentTab = index;
		}
	}

	@Override
	public final void releaseData() {
	}

	@Override
	public final void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1_layout:
			pagerGroup.selectPage(1);
			break;
		case R.id.tab_2_layout:
			pagerGroup.selectPage(2);
			break;
		case R.id.tab_3_layout:
			pagerGroup.selectPage(3);
			break;
		// The search icon opens SearchActivity.
		case R.id.tab4: {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}
}
