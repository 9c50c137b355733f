/*
 * Shows the albums that have finished downloading, with an empty hint and a clear-all button. The
 * albums list is loaded from ThemeManager in createView. The same list object goes to the adapter,
 * and DownloadedHandler and DownloadedItemClickListener index it by list position. An item click
 * stores the album in the application and opens DownloadedManageActivity. A receiver registered in
 * createView is unregistered in releaseData, which also clears the application's detail album.
 */
package com.dalnodex.me.download;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.download.adapter.DownloadedAdapter;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

import java.util.List;

/**
 * 已下载专辑列表页
 */
public class DownloadedFragment extends MyBaseFragment implements
		OnClickListener {

	/**
	 * Package-visible so the handler and the click listener can read it by position. Its positions
	 * must match the adapter's rows.
	 */
	List<AlbumItem> albums;
	private DownloadedFragmentReceiver receiver;
	private ListView listView;
	DownloadedAdapter adapter;
	View listContainer;
	private TextView emptyText;
	private Handler handler;

	@Override
	public final View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.downloaded_fragment, null);

		// 按钮默认隐藏
		view.findViewById(R.id.btn_listen_all).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.btn_clear_all).setOnClickListener(this);
		// 空白提示
		emptyText = (TextView) view.findViewById(R.id.tv_empty);
		emptyText.setText(R.string.no_downloaded_audio);
		listContainer = view.findViewById(R.id.rl_container);

		// 列表
		listView = (ListView) view.findViewById(R.id.listview);
		albums = ThemeManager.getInstance(getActivity()).getDownloadedList();
		handler = new DownloadedHandler(this);
		adapter = new DownloadedAdapter(getActivity(), listView, logTag, albums, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DownloadedItemClickListener(this));
		// Sets the empty hint from the first list. listContainer visibility is set only in
		// onResume.
		updateEmptyView();

		// Registered here and unregistered in releaseData. The field is cleared there, so a second
		// release skips the unregister.
		receiver = new DownloadedFragmentReceiver(this);
		receiver.register(getActivity());

		// 设置皮肤
		MyTextView listenAllButton = (MyTextView) view.findViewById(R.id.btn_listen_all);
		listenAllButton.setThemeBackground(R.drawable.red_stroke_btn_bg, "red_stroke_btn_click_bg");
		listenAllButton.setThemeTextColor(R.color.listen_tv, "listen_tv");
		MyTextView clearButton = (MyTextView) view.findViewById(R.id.btn_clear_all);
		clearButton.setThemeBackground(R.drawable.red_stroke_btn_bg, "red_stroke_btn_click_bg");
		clearButton.setThemeTextColor(R.color.listen_tv, "listen_tv");
		Integer color = ThemeManager.getInstance(getActivity()).getColor("divider");
		// Without a themed divider color, the list keeps its layout's default divider.
		if (color != null){
			listView.setDivider(new ColorDrawable(color));
			listView.setDividerHeight(1);
		}
		return view;
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void releaseData() {
		try {
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
		MyApplication app = (MyApplication) getActivity().getApplication();
		// Clears the album that DownloadedItemClickListener stores for DownloadedManageActivity.
		app.setDetailAlbum(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clear_all:
			// The dialog is passed to its own listener so that either button can dismiss it.
			final MessageDialog dialog = new MessageDialog();
			dialog.setClickListener(new ClearDownloadedConfirmListener(this, dialog));
			String text = getString(R.string.clear_all_downloaded);
			dialog.show(getActivity(), text);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示列表或空TIPS
	 */
	final void updateEmptyView() {
		// Assumes albums is not null; onResume checks for null but this method does not.
		if (albums.isEmpty())
			emptyText.setVisibility(View.VISIBLE);
		else
			emptyText.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The container is made invisible for a null or empty list. notifyDataSetChanged then
		// rebinds the rows from the current albums list.
		if (this.albums == null || this.albums.isEmpty()) {
			this.listContainer.setVisibility(View.INVISIBLE);
		} else {
			this.listContainer.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}
}
