/*
 * Store screen with a search button and three tabs over a MyViewPager, whose pages
 * StorePagerAdapter supplies: recommendations, rankings and categories. Tapping a tab header sets
 * the pager page. Page changes are reported to a StorePageChangeListener built on this fragment,
 * and selectTab restyles the headers. tabViews[i][0] is the header text, and tabViews[i][1] is the
 * view shown only for the current tab.
 */
package com.dalnodex.me.store;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.select.SearchActivity;

public class StoreFragment extends MyBaseFragment implements OnClickListener {
    private View rootView;
	private MyViewPager viewPager;
	private StorePagerAdapter pagerAdapter;
	
	View tabViews[][] = new View[3][2];
	/**
	 * Index of the tab currently styled as selected; it starts at 0, the first page.
	 */
	int currentTab = 0;

	// 切换标签的文字颜色和指示条
	static void selectTab(StoreFragment fragment, int index) {
		// Selecting the current tab again does nothing. Otherwise the old tab gets the unselected
		// colour and its marker is hidden, then the new tab turns black with its marker shown, and
		// currentTab moves to it.
		if (fragment.currentTab != index) {
			((TextView) fragment.tabViews[fragment.currentTab][0]).setTextColor(-8561152);
			fragment.tabViews[fragment.currentTab][1].setVisibility(View.GONE);
			((TextView) fragment.tabViews[index][0]).setTextColor(Color.BLACK);
			fragment.tabViews[index][1].setVisibility(View.VISIBLE);
			fragment.currentTab = index;
		}
	}
	
	@Override
    public final void initData() {
    }

	@Override
    public final void releaseData() {
    }
	
	@Override
	public final View createView(LayoutInflater inflater) {
		// Inflated once; later calls reuse rootView and its pager.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.jy_field, null);
			
			ViewGroup recLayout = (ViewGroup) rootView.findViewById(R.id.field_rec_layout);
			recLayout.setOnClickListener(this);
			// Slot 0 of each row must hold a TextView, because selectTab casts it.
			tabViews[0][0] = recLayout.findViewById(R.id.tab_red);
			tabViews[0][1] = recLayout.findViewById(R.id.tab_text_red);
			
			ViewGroup listLayout = (ViewGroup) rootView.findViewById(R.id.field_list_layout);
			listLayout.setOnClickListener(this);
			tabViews[1][0] = listLayout.findViewById(R.id.tab_blue);
			tabViews[1][1] = listLayout.findViewById(R.id.tab_text_blue);
			
			ViewGroup typeLayout = (ViewGroup) rootView.findViewById(R.id.field_type_layout);
			typeLayout.setOnClickListener(this);
			tabViews[2][0] = typeLayout.findViewById(R.id.tab_orange);
			tabViews[2][1] = typeLayout.findViewById(R.id.tab_text_orange);
			
			rootView.findViewById(R.id.field_search).setOnClickListener(this);
			
			viewPager = (MyViewPager) this.rootView.findViewById(R.id.jy_product_read_viewpager);
			viewPager.setOnPageChangeListener(new StorePageChangeListener(this));
			
			// The child fragment manager is used because the page fragments live inside this
			// fragment.
			pagerAdapter = new StorePagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
		} else {
			ViewParent viewParent = rootView.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
    public void onClick(View v) {
        // Tab headers only move the pager, and restyling follows from the page change. Search
        // opens SearchActivity.
        switch (v.getId()) {
        case R.id.field_type_layout:
        	viewPager.setCurrentItem(2);
            break;
        case R.id.field_list_layout:
        	viewPager.setCurrentItem(1);
            break;
        case R.id.field_rec_layout:
        	viewPager.setCurrentItem(0);
            break;
        case R.id.field_search:
        	startActivity(new Intent(getActivity(), SearchActivity.class));
            break;
        }
    }
}
