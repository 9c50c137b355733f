/*
 * Shows a pageable list of album items for one category, taking its title and type from the intent
 * extras, with two tabs that each send a different sort key. initData builds the views, creates
 * the handler and starts the first load. loadData sends a CategoryLeafRequest whose offset is the
 * current item count. The results come back through TypeHandler to onLoadSuccess, which appends
 * them, or to onLoadError. Pull-ups through TypeRefreshListener fetch further pages until an empty
 * page sets noMoreData. A tab switch clears the list, resets noMoreData and loads again from
 * offset 0.
 */
package com.dalnodex.me.select;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.request.CategoryLeafRequest;
import com.dalnodex.me.select.adapter.SongListAdapter;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

public class TypeActivity extends MyBaseActivity implements View.OnClickListener {

	ViewGroup container;
	PullToRefreshListView refreshList;
	private ListView listView;
	SongListAdapter adapter;
	/**
	 * This same list is passed to the adapter, so changes here show after notifyDataSetChanged;
	 * its size is the offset for the next page.
	 */
	List<AlbumItem> items = new LinkedList<AlbumItem>();
	Handler handler;
	private String type = "";
	/**
	 * Set when a page comes back empty; TypeRefreshListener then ends pull-ups with a toast
	 * instead of sending a request.
	 */
	boolean noMoreData = false;

	private MyTextView[] tabViews = new MyTextView[2];
	private View[] tabIndicators = new View[2];
	/**
	 * The sort key sent with each request, indexed by currentTab: tab 0 sends play and tab 1 sends
	 * update.
	 */
	private String[] tabTypes = new String[] { "play", "update" };
	private int currentTab = 0;

	private void selectTab(int index) {
		// Selecting the tab that is already current does nothing, so it does not reload.
		if (currentTab != index) {
			// Clearing first makes the next request start at offset 0 and keeps the old tab's rows
			// out of the new list.
			items.clear();
			adapter.notifyDataSetChanged();

			tabViews[currentTab].setThemeTextColor(R.color.type_normal, "type_normal");
			tabIndicators[currentTab].setVisibility(View.GONE);

			tabViews[index].setThemeTextColor(R.color.detail_select, "detail_select");
			tabIndicators[index].setVisibility(View.VISIBLE);

			// currentTab has to change before loadData, because the request reads
			// tabTypes[currentTab].
			currentTab = index;

			noMoreData = false;
			loadData(true);
		}
	}

	void openItem(int position) {
		// Any failure, such as a position outside items, is logged and the tap is ignored.
		try {
			// Builds {"saleid": <saleId>} for the tapped item and passes its JSON text to
			// ThemeManager.openScheme.
			com.alibaba.fastjson.JSONObject paramObject = com.alibaba.fastjson.JSON.parseObject("{}");
			paramObject.put("saleid", items.get(position).saleId);
			ThemeManager.getInstance(this).openScheme(this, paramObject.toJSONString());
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	void onLoadError(String message, int errorCode) {
		hideLoading(container);
		refreshList.onRefreshComplete();
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

		// Only an empty list gets the error tip with retry; if the next page fails, the rows
		// already shown stay.
		if (items.isEmpty()) {
			showTip(container, errorCode)
					.getRetryView().setOnClickListener(new TypeEmptyClickListener(this));
		}
	}

	void onLoadSuccess(List<AlbumItem> list) {
		hideLoading(container);
		refreshList.onRefreshComplete();
		// An empty page marks the end: after 40 items, a request at offset 40 that returns nothing
		// sets noMoreData.
		if (list.isEmpty()) {
			noMoreData = true;
		}
		items.addAll(list);
		adapter.notifyDataSetChanged();

		// If the list is still empty after a successful load, the tip is shown with code 0 and a
		// retry.
		if (items.isEmpty()) {
			showTip(container, 0)
					.getRetryView().setOnClickListener(new TypeRetryClickListener(this));
		}
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.type_activity);

		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnTitleFav).setVisibility(View.INVISIBLE);

		tabViews[0] = (MyTextView) findViewById(R.id.hot_view);
		tabViews[1] = (MyTextView) findViewById(R.id.update_view);
		tabIndicators[0] = findViewById(R.id.hot_indicator);
		tabIndicators[1] = findViewById(R.id.update_indicator);
		findViewById(R.id.hot_container).setOnClickListener(this);
		findViewById(R.id.update_container).setOnClickListener(this);
		container = (ViewGroup) findViewById(R.id.contain);
		
		ImageButton searchBtn = (ImageButton) findViewById(R.id.search_view);
		// Falls back to the bundled icon when the theme provides no image.
		if (!ThemeManager.getInstance(this).setThemeImage(searchBtn, "bf_search_white")) {
			searchBtn.setImageResource(R.drawable.bf_search_white);
		}
		searchBtn.setBackgroundColor(Color.TRANSPARENT);
		searchBtn.setOnClickListener(this);	

		refreshList = new PullToRefreshListView(this);
		refreshList.init();
		refreshList.setOnRefreshListener(new TypeRefreshListener(this));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.top_content);
		// Side margins of 15 dp, converted to pixels for the device.
		int padding = ToastUtil.dipToPx(this, 15.0F);
		lp.setMargins(padding, 0, padding, 0);
		container.addView(refreshList, lp);
		listView = refreshList.getRefreshableView();
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(0xffebebeb));
		listView.setDividerHeight(1);
		adapter = new SongListAdapter(this, listView, logTag, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TypeItemClickListener(this));

		// The title and the category type come from the intent extras under the keys title and
		// type.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		TextView tv = (TextView) findViewById(R.id.titleText);
		tv.setText(title);

		type = bundle.getString("type");

		findViewById(R.id.title_layout).setBackgroundDrawable(null);	
		Drawable titleBack = ThemeManager.getInstance(this).getDrawable("common_title_bk");
		if (titleBack != null) {
			findViewById(R.id.top_content).setBackgroundDrawable(titleBack);
		} 
		((MyTextView)findViewById(R.id.hot_view)).setThemeTextColor(R.color.detail_select, "detail_select");	
		((MyTextView)findViewById(R.id.update_view)).setThemeTextColor(R.color.type_normal, "type_normal");	
		((MyView)findViewById(R.id.hot_indicator)).setThemeBackgroundColor(R.color.detail_select, "detail_select");	
		((MyView)findViewById(R.id.update_indicator)).setThemeBackgroundColor(R.color.detail_select, "detail_select");	 
		
		// Created before the first loadData, because each request is given this handler to post
		// its result to.
		handler = new TypeHandler(this);

		loadData(true);
	}

	void loadData(boolean showLoading) {
		// The first load, tab switches and retries pass true; pull-up paging passes false.
		if (showLoading) {
			showLoading(container, -1);
		}

		// The offset is items.size(), so after 20 loaded items the next page is requested from 20.
		sendRequest(new CategoryLeafRequest(this, handler, type,
				items.size(), tabTypes[currentTab]));
	}

	@Override
	protected final void releaseData() {
	}

	@Override
	public void onClick(View v) {
		// The tab containers switch tabs, the back button finishes the activity, and the search
		// button opens SearchActivity.
		switch (v.getId()) {
		case R.id.hot_container:
			selectTab(0);
			break;
		case R.id.update_container:
			selectTab(1);
			break;
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.search_view:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			break;
		}
	}
}
