/*
 * Recommendation page: a pull-to-refresh vertical stack of a focus banner, a category bar, four
 * product blocks and an ad banner. Seven requests sent with this fragment's handler fill them.
 * Each reply names its column, and handleColumnData routes the list by that name. Banner and
 * category columns go to BannerView.setBanners or CategoryBar.setCategories. The four product
 * columns go to ProductBlockView.bind with a title, a column code and an icon. The column strings
 * in requestSections and handleColumnData must match for data to appear.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dangdang.zframework.view.pulltorefresh.PullToRefreshScrollView;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.request.ColumnRequest;

import java.util.List;

public class RecFragment extends MyBaseFragment {
	private View rootView = null;
	PullToRefreshScrollView refreshView;
	private LinearLayout contentLayout;
	
	BannerView focusBanner;
	
	// 内容
	ProductBlockView selectedTab; // 小编精选
	ProductBlockView robTab; // 好书抢先听
	
	BannerView adBanner;
	
	ProductBlockView boyTab; // 男生
	ProductBlockView girlTab; // 女生
	
	CategoryBar categoryBar;
	
	Handler handler;

	@Override
	public final void initData() {
	}

	@Override
	public final void releaseData() {
	}

	/**
	 * Four ColumnRequests fetch the product blocks, and three BlockRequests fetch the ad banner,
	 * the category row and the focus banner.
	 */
	final void requestSections() {
		sendRequest(new ColumnRequest(getActivity(), handler, "ts_selected"));
		sendRequest(new ColumnRequest(getActivity(), handler, "ts_roblisten"));
		sendRequest(new ColumnRequest(getActivity(), handler, "ts_boy"));
		sendRequest(new ColumnRequest(getActivity(), handler, "ts_girl"));
		sendRequest(new com.dalnodex.me.request.BlockRequest(getActivity(), handler, "ts_advertisement"));
		sendRequest(new com.dalnodex.me.request.BlockRequest(getActivity(), handler, "ts_recclassific"));
		sendRequest(new com.dalnodex.me.request.BlockRequest(getActivity(), handler, "ts_focus"));
	}

	// 按栏目分发加载到的数据
	static void handleColumnData(RecFragment fragment, Message message) {
		// The list in message.obj is passed on unchecked, so its elements must suit the receiver:
		// ShareInfo for banners and categories, AlbumItem for product blocks. A column that
		// matches no branch is ignored.
		String column = message.getData().getString("column");
		if ("ts_advertisement".equals(column)) {
			List items = (List) message.obj;
			fragment.adBanner.setBanners(items);
		} else if ("ts_recclassific".equals(column)) {
			List items = (List) message.obj;
			fragment.categoryBar.setCategories(items);
		} else if ("ts_focus".equals(column)) {
			List items = (List) message.obj;
			fragment.focusBanner.setBanners(items);
		} else {
			// Besides the list, each product block gets a fixed heading, its own column code and
			// an icon.
			List items = (List) message.obj;
			if ("ts_selected".equals(column)) {
				bindSection(items, fragment.selectedTab, "小编精选", "ts_selected", R.drawable.recommend);
			} else if ("ts_roblisten".equals(column)) {
				bindSection(items, fragment.robTab, "好书抢先听", "ts_roblisten", R.drawable.listen);
			} else if ("ts_boy".equals(column)) {
				bindSection(items, fragment.boyTab, "男生", "ts_boy", R.drawable.boy);
			} else if ("ts_girl".equals(column)) {
				bindSection(items, fragment.girlTab, "女生", "ts_girl", R.drawable.girl);
			}
		}
	}
	
	/**
	 * Thin wrapper that hands everything to ProductBlockView.bind.
	 */
	private static void bindSection(List<AlbumItem> items, ProductBlockView block, String moreTitle, String column, int iconResId) {
		block.bind(items, moreTitle, column, iconResId);
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {
		// Built once; later calls reuse rootView, so banners and blocks keep their loaded data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.jy_productread_field, null);

			refreshView = new PullToRefreshScrollView(getActivity(), 1);
			refreshView.init();
			refreshView.setOnRefreshListener(new RecRefreshListener(this));
			
			contentLayout = new LinearLayout(getActivity());
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			ScrollView scrollView = refreshView.getRefreshableView();
			scrollView.addView(contentLayout);
			
			RelativeLayout productReadLayout = (RelativeLayout) rootView.findViewById(R.id.pr_product_read);
		    productReadLayout.addView(refreshView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));

		    // All seven section views are created before the handler and the requests, so every
		    // field that handleColumnData touches is already set.
		    selectedTab = new ProductBlockView(getActivity(), 0);
		    robTab = new ProductBlockView(getActivity(), 0);
		    boyTab = new ProductBlockView(getActivity(), 1);
		    girlTab = new ProductBlockView(getActivity(), 1);
		    adBanner = new BannerView(getActivity());
		    focusBanner = new BannerView(getActivity());
		    categoryBar = new CategoryBar(getActivity());
		    
			// The add order sets the on-screen order from top to bottom: focusBanner, categoryBar,
			// selectedTab, robTab, adBanner, boyTab, girlTab.
			contentLayout.addView(focusBanner);
			contentLayout.addView(categoryBar);
			contentLayout.addView(selectedTab);
			contentLayout.addView(robTab);
			contentLayout.addView(adBanner);
			contentLayout.addView(boyTab);
			contentLayout.addView(girlTab);
			
			// The handler is assigned before requestSections because each request captures the
			// current handler.
			handler = new RecHandler(this);
			requestSections();
		} else {
			// A reused rootView is detached from its old parent so it can be attached again.
			ViewParent viewParent = rootView.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(rootView);
			}
		}
		return rootView;
	}
}
