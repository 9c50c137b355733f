/*
 * Lists the history records returned by ThemeManager in a HistoryAdapter and lets the user open or
 * delete entries. createView builds the list, a RecordHandler, the item listener and a
 * RecordAutoNextReceiver registered on the activity. refreshEmptyView redraws the list and toggles
 * the empty-state text, and it runs on every onResume. The static helpers take the fragment as an
 * argument. openRecord starts the player for one record, and confirmDelete shows a dialog whose
 * buttons RecordDialogClickListener handles.
 */
package com.dalnodex.me.record;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.record.adapter.HistoryAdapter;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

import java.util.List;

public class RecordFragment extends MyBaseFragment {

	List<AlbumInfo> records;
	HistoryAdapter adapter;
	private ListView listView;
	private View rootView;
	private RecordAutoNextReceiver receiver;
	private Handler handler;

	/**
	 * Does nothing until createView has set the adapter. The empty text is shown only for a
	 * non-null empty list; a null list hides it, just as a non-empty one does.
	 */
	final void refreshEmptyView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			MyTextView emptyView = (MyTextView) rootView
					.findViewById(R.id.info_text);
			if (records != null && records.isEmpty()) {
				emptyView.setThemeText(R.string.no_record, "no_record");
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Positions index records, the same list the adapter shows. Any failure, such as an
	 * out-of-range position, is only logged.
	 */
	static void openRecord(RecordFragment fragment, int position) {
		try {
			AlbumInfo album = fragment.records.get(position);
			// The instance is fetched before the static openPlayer call.
			ThemeManager.getInstance(fragment.getActivity());
			ThemeManager.openPlayer(fragment.getActivity(), album,
					RecordTab.LISTEN_HISTORY);
		} catch (Exception e) {
			Logger.d(fragment.logTag, e.toString());
		}
	}

	/**
	 * Nothing is caught here, so an out-of-range position throws before the dialog appears.
	 */
	static void confirmDelete(RecordFragment fragment, int position) {
		MessageDialog dialog = new MessageDialog();
		dialog.setClickListener(new RecordDialogClickListener(fragment, dialog, position));
		// The delete_record_confirm format string is filled with the record's name.
		String message = String.format(
				fragment.getString(R.string.delete_record_confirm),
				fragment.records.get(position).name);
		dialog.show(fragment.getActivity(), message);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshEmptyView();
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.record, null);
		listView = (ListView) rootView
				.findViewById(R.id.record_list);
		int divider = 0xffe2e2e2;
		listView.setDivider(new ColorDrawable(divider));
		listView.setDividerHeight(1);

		// getRecords(false) supplies the list that the adapter, openRecord and confirmDelete all
		// index by position.
		records = ThemeManager.getInstance(getActivity()).getRecords(false);
		handler = new RecordHandler(this);
		adapter = new HistoryAdapter(getActivity(), listView,
				logTag, records, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));

		MyTextView titleBar = (MyTextView) rootView
				.findViewById(R.id.title_bar);
		titleBar.setThemeTextColor(R.color.detail_select, "detail_select");
		titleBar.setThemeBackground(R.drawable.top_bg, "common_title_bk");

		// 设置皮肤
		Drawable drawable = ThemeManager.getInstance(getActivity()).getDrawable("record_bk");
		if (drawable != null) {
			rootView.findViewById(R.id.record_layout).setBackgroundDrawable(drawable);
		}

		// The receiver is registered on the host activity, so releaseData unregisters it from that
		// same activity.
		receiver = new RecordAutoNextReceiver(this);
		receiver.register(getActivity());
		return rootView;
	}

	@Override
	public final void releaseData() {
		// Unregisters at most once. If unregisterReceiver throws, the trace is printed and
		// receiver stays set.
		if (receiver != null) {
			try {
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void initData() {
	}

}
