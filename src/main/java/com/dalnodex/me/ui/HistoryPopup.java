/*
 * Shows a drop-down list of stored login history below an anchor view. toggle builds the popup
 * lazily, loading the list from SearchHistoryStore. It also wires up a row click listener and
 * passes a WeakHandler to the adapter. Every dismiss this code performs also sets popupWindow to
 * null, so the following open reloads the history. The fields are package-visible because
 * HistoryItemClickListener and WeakHandler read and clear them.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.mine.adapter.LoginHistoryAdapter;
import com.dalnodex.me.model.LoginInfo;

import java.util.List;

/**
 * 搜索历史popup
 * 
 */
public final class HistoryPopup {
	PopupWindow popupWindow;
	Context context;
	String tag;
	LoginHistoryAdapter adapter;
	Handler handler;
	private Handler innerHandler;
	List<LoginInfo> records;

	public HistoryPopup(Context context, Handler handler) {
		this.context = context;
		tag = this.getClass().getName();
		this.handler = handler;
		if (context != null) {
			// Without a context no inner handler is made, and the adapter is handed null.
			innerHandler = new WeakHandler(this);
		}
	}

	public final boolean toggle(View anchor) {
		try {
			if (null == popupWindow) {
				View content = LayoutInflater.from(context).inflate(
						R.layout.history_listview_popup, null);
				ListView listview = (ListView) content
						.findViewById(R.id.history_list);
				records = SearchHistoryStore.getInstance(context).getHistoryList();
				adapter = new LoginHistoryAdapter(context, listview, tag, records,
						innerHandler);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new HistoryItemClickListener(this));

				content.setFocusableInTouchMode(true);
				// The popup is the screen width less 40dp. On a 1080px screen where 40dp converts
				// to 120px, it is 960px wide.
				int width = context.getResources().getDisplayMetrics().widthPixels - ToastUtil.dipToPx(context, 40);
				popupWindow = new PopupWindow(content, width,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				// A background drawable is set so that touches outside the popup can dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
			}
			// Returns false when it closes the popup, and true only when it shows the list.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				return false;
			}
			// With empty history nothing shows, and the popup is cleared so the next toggle
			// reloads history.
			if (!records.isEmpty()) {
				popupWindow.showAsDropDown(anchor);
				return true;
			}
			popupWindow = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
