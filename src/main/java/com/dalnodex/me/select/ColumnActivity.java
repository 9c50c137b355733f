/*
 * Shows a pull-to-refresh list of AlbumItem entries, fetched through ColumnRequest, for a column
 * optionally named in the launching intent. initData builds the list below the top panel, attaches
 * SongListAdapter over items and starts the first load. loadData sends each request with handler
 * and the number of items already held. The static helpers take the activity as an argument and
 * apply results: onLoadSucceeded appends entries and sets endReached on an empty batch,
 * onLoadFailed reports errors, and clearItems resets both. Tapping a row stores the album on the
 * application and opens DetailActivity.
 */
package com.dalnodex.me.select;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.request.ColumnRequest;
import com.dalnodex.me.select.adapter.SongListAdapter;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

public class ColumnActivity extends MyBaseActivity implements View.OnClickListener{

	ViewGroup container;
	Handler handler;
	List<AlbumItem> items=new LinkedList<AlbumItem>();
	PullToRefreshListView refreshView;
	private ListView listView;
	SongListAdapter adapter;
	private String column="";
	/**
	 * Set when a load returns no entries; cleared through clearItems or resetEndReached.
	 */
	boolean endReached=false;
	@Override
	protected final void initData() 
	{
		setContentView(R.layout.theme_activity_layout);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.right_layout).setVisibility(View.INVISIBLE);
		container=(ViewGroup)findViewById(R.id.main_container);
		ImageButton searchBtn=(ImageButton)findViewById(R.id.search_btn);
		// Falls back to the built-in icon when the theme manager reports that it could not apply a
		// themed image.
		if(!ThemeManager.getInstance(this).setThemeImage(searchBtn, "bf_search_white"))
			searchBtn.setImageResource(R.drawable.bf_search_white);
		searchBtn.setBackgroundColor(Color.TRANSPARENT);
		searchBtn.setOnClickListener(this);
		
		refreshView=new PullToRefreshListView(this);
		refreshView.init();
		refreshView.setOnRefreshListener(new ColumnRefreshListener(this));
		
		// The list fills the container below the top panel, with 15 dp side margins converted to
		// pixels.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.top_panel);
		int value=ToastUtil.dipToPx(this, 15.0F);
		lp.setMargins(value, 0,value, 0);
		container.addView(refreshView, lp);
		listView=refreshView.getRefreshableView();
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(0xffebebeb));
		listView.setDividerHeight(1);
		// items is handed to the adapter, and later changes to it are announced through
		// notifyDataSetChanged.
		adapter=new SongListAdapter(this, listView, logTag, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ColumnItemClickListener(this));
		
		// The launching intent must carry extras with a title, while the column extra is optional.
		Bundle bundle=getIntent().getExtras();		
		String title=bundle.getString("title");
		
		// A column extra hides the search bar. Without it, column keeps its initial value and
		// search stays visible.
		if(bundle.containsKey("column"))
		{
			findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
			column=bundle.getString("column");
		}
		TextView titleText=(TextView)findViewById(R.id.center_text);
		titleText.setText(title);
		
		// handler has to exist before loadData runs, because every ColumnRequest is built with it.
		handler=new ColumnHandler(this);
		this.loadData(true);
	}
	
	void loadData(boolean showLoading)
	{
		if(showLoading)
			this.showLoading(container, -1);
		// The current item count goes with the request. Right after clearItems it is 0; later
		// calls send the number of rows already shown.
		ColumnRequest request=new ColumnRequest(this, handler, column,items.size());
		this.sendRequest(request);
	}

	static void openDetail(ColumnActivity activity,int position)
	{
		// Any exception here, such as a position outside items, is logged and the activity stays
		// on screen.
		try{
			((MyApplication)activity.getApplication()).setDetailAlbum(activity.items.get(position));
			activity.startActivity(new Intent(activity,DetailActivity.class));
		}catch(Exception e){
			Logger.log(activity.logTag, e.toString());
		}
	}

	static void onLoadFailed(ColumnActivity activity,String message,int errorCode)
	{
		activity.hideLoading(activity.container);
		activity.refreshView.onRefreshComplete();
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		// The retry tip appears only when nothing has loaded yet. With rows already on screen, the
		// toast alone reports the failure.
		if(activity.items.isEmpty())
			activity.showTip(activity.container, errorCode).getRetryView().setOnClickListener(new ColumnClickListener(activity));
	}

	static void onLoadSucceeded(ColumnActivity activity,List<AlbumItem> list)
	{
		activity.hideLoading(activity.container);
		activity.refreshView.onRefreshComplete();
		// An empty batch marks the end and shows a no-more-data toast. For example, with 20 items
		// held, a batch of 0 sets endReached and leaves the 20 rows.
		if(list.isEmpty())
		{
			activity.endReached=true;
			Toast.makeText(activity.getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
		}
		activity.items.addAll(list);
		activity.adapter.notifyDataSetChanged();
		// If the list is still empty after appending, a tip with code 0 and a retry listener is
		// shown instead.
		if(activity.items.isEmpty())
			activity.showTip(activity.container, 0).getRetryView().setOnClickListener(new ColumnRetryClickListener(activity));
	}

	static void reload(ColumnActivity activity,boolean showLoading)
	{
		// Forwards to loadData, with showLoading deciding whether the loading overlay appears.
		activity.loadData(showLoading);
	}

	// Clears the end-of-list flag; always returns the value assigned.
	static boolean resetEndReached(ColumnActivity activity)
	{
		activity.endReached=false;
		return false;
	}

	final void clearItems()
	{
		// Clearing items also resets endReached, so the next load starts from an empty list with
		// more data assumed.
		items.clear();
		resetEndReached(this);
	}

	@Override
	protected final void releaseData() {}
	@Override
	public void onClick(View v) {
		// The left button finishes the activity and the search button opens SearchActivity; any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.left_button:
			this.finish();
			break;
		case R.id.search_btn:
			startActivity(new Intent(this,SearchActivity.class));
			break;
		default:
			break;
		}
	}

}
