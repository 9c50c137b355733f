/*
 * Shows the user's saved albums in a pull-to-refresh list that is added under the title bar at
 * runtime. StoreUpRequest calls fetch entries or delete one. The static onLoaded, onLoadFailed and
 * onRemoved methods hide the spinner, update the favorites list that backs the adapter and refresh
 * the adapter. When the list ends up empty, a tip view is shown with a retry action. Each pause
 * broadcasts the current count.
 */
package com.dalnodex.me.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnodex.me.mine.adapter.ItemListAdapter;
import com.dalnodex.me.request.StoreOperation;
import com.dalnodex.me.request.StoreUpRequest;
import com.dalnodex.me.select.DetailActivity;

import java.util.LinkedList;
import java.util.List;

public class FavorListActivity extends MyBaseActivity implements
		View.OnClickListener {
	Handler handler;
	ViewGroup container;
	List<AlbumItem> favorites = new LinkedList<AlbumItem>();
	ItemListAdapter adapter;
	PullToRefreshListView pullRefreshList;
	private ListView favorListView;
	/**
	 * Set when a load returns no items; resetNoMoreData clears it.
	 */
	boolean noMoreData = false;

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_favor_list);
		findViewById(R.id.skip).setVisibility(View.INVISIBLE);
		findViewById(R.id.backbtn).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title))
				.setText(R.string.favor_title);
		this.container = (ViewGroup) findViewById(R.id.title);
		this.pullRefreshList = new PullToRefreshListView(this);
		this.pullRefreshList.init();
		this.pullRefreshList.setOnRefreshListener(new FavorRefreshListener(this));
		// -1 is MATCH_PARENT for both width and height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -1);

		// Rule 3 is RelativeLayout.BELOW, which places the list under linearLayout2.
		params.addRule(3, R.id.linearLayout2);
		// The 15 dp side margins are converted to pixels for this screen's density.
		int dp = ToastUtil.dipToPx(this, 15.0f);
		params.setMargins(dp, 0, dp, 0);
		this.container.addView(this.pullRefreshList, params);
		this.handler = new FavorListHandler(this);
		favorListView = pullRefreshList.getRefreshableView();
		favorListView.setCacheColorHint(0);
		favorListView.setDivider(new ColorDrawable(0xFFebebeb));
		favorListView.setDividerHeight(1);
		this.adapter = new ItemListAdapter(this,
				this.favorListView, this.logTag, this.favorites, this.handler);
		favorListView.setAdapter(this.adapter);
		favorListView
				.setOnItemClickListener(new FavorItemClickListener(this));
		loadFavorites(true);
	}

	static void openDetail(FavorListActivity activity, int index) {
		// The chosen album is stored on the application object for DetailActivity, and its
		// position goes in the "index" extra. Any failure, such as an out-of-range index, is only
		// logged.
		try {
			((MyApplication) activity.getApplication())
					.setDetailAlbum(activity.favorites.get(index));
			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putExtra("index", index);
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}
	}

	static void onLoadFailed(FavorListActivity activity, String message,
			int tipType) {
		activity.hideLoading(activity.container);
		activity.pullRefreshList.onRefreshComplete();
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
		// The tip with a retry action appears only when nothing is loaded; otherwise the toast
		// alone reports the failure.
		if (activity.favorites.isEmpty()) {
			activity.showTip(activity.container, tipType).getRetryView()
					.setOnClickListener(new FavorListRetryClickListener(activity));
		}
	}

	static void onLoaded(FavorListActivity activity, List<AlbumItem> list) {
		activity.hideLoading(activity.container);
		activity.pullRefreshList.onRefreshComplete();
		// An empty page sets the flag and shows a toast, and the list keeps what it already has.
		if (list.isEmpty()) {
			activity.noMoreData = true;
			Toast.makeText(activity.getApplicationContext(),
					R.string.no_more_data, Toast.LENGTH_SHORT).show();
		}
		activity.favorites.addAll(list);
		activity.adapter.notifyDataSetChanged();
		// Shown when the whole list is still empty after appending, for example when the first
		// load returns nothing. Its retry view gets a different listener from the one used on
		// failure.
		if (activity.favorites.isEmpty()) {
			activity.showTip(activity.container, 0).getRetryView()
					.setOnClickListener(new FavorListSelectClickListener(activity));
		}
	}

	static void reload(FavorListActivity activity, boolean bool) {
		activity.loadFavorites(bool);
	}

	private void loadFavorites(boolean bool) {
		// bool decides whether the full-screen spinner is shown. The favorites size is the
		// request's last argument, so a load after 20 items sends 20.
		if (bool)
			showLoading(container, -1);
		sendRequest(new StoreUpRequest(this, handler, StoreOperation.GET, "",
				favorites.size()));
	}

	static void onRemoved(FavorListActivity activity, int index) {
		activity.hideLoading(activity.container);
		// index must still be a valid position when this runs.
		activity.favorites.remove(index);
		activity.adapter.notifyDataSetChanged();
		Toast.makeText(activity.getApplicationContext(), "取消收藏成功",
				Toast.LENGTH_SHORT).show();
		if (activity.favorites.isEmpty()) {
			activity.showTip(activity.container, 0);
		}
	}

	static void requestDelete(FavorListActivity activity, int index) {
		activity.showLoading(activity.container, -1);
		// The item's mediaId is sent, and its position goes along as the last argument.
		activity.sendRequest(new StoreUpRequest(activity, activity.handler,
				StoreOperation.DELETE, activity.favorites.get(index).mediaId, index));
	}

	static boolean resetNoMoreData(FavorListActivity activity) {
		activity.noMoreData = false;
		// Always returns false after clearing the flag.
		return false;
	}

	@Override
	protected final void releaseData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A returned index other than -1 names an item to drop, and it is checked against the
			// list size before removal.
			int index = data.getIntExtra("index", -1);
			if (index != -1) {
				if (this.adapter != null && index < this.favorites.size()) {
					this.favorites.remove(index);
					adapter.notifyDataSetChanged();
					if (this.favorites.isEmpty()) {
						showTip(container, 0).getRetryView().setOnClickListener(
								new FavorListRefreshClickListener(this));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sent on every pause, so receivers of "broadcast_update_favor_num" get the current count
		// in the "num" extra.
		Intent intent = new Intent("broadcast_update_favor_num");
		intent.putExtra("num", favorites.size());
		sendBroadcast(intent);
	}

}
