package com.dalnodex.me.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.mine.adapter.MessageAdapter;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.request.OpenNotificationRequest;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.ThemeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * 消息页面
 * 
 * ExpandableListView
 */
public class MsgActivity extends MyBaseActivity implements View.OnClickListener {
	private ExpandableListView listView;
	private MessageAdapter adapter;
	private boolean firstLoad = true;
	ArrayList<LinkedList<MsgItem>> groups = new ArrayList<LinkedList<MsgItem>>();

	/**
	 * Local day number. The zone offset, daylight saving included, is added to UTC millis and the
	 * sum is divided by 86,400,000. Example: s = 57,600,000 at +8h (28,800,000) gives 86,400,000,
	 * which is index 1.
	 */
	private static long toDayIndex(long s) {
		TimeZone localTimeZone = TimeZone.getDefault();
		// 这里的offset包括了夏令时!
		int offset = localTimeZone.getOffset(s);
		return ((offset + s) / (60 * 60 * 1000 * 24));
	}

	public static boolean isSameDay(long s1, long s2) { // 真正判断是否是同一天的代码在这里
		long diff = s1 - s2;
		// Times a full day or more apart are rejected early. Closer times may still cross
		// midnight, e.g. 23:00 and 01:00, so their day indexes are compared.
		if (diff < 24 * 60 * 60 * 1000 && diff > -24 * 60 * 60 * 1000) { // 时间差小于1天，也有可能跨天
			return toDayIndex(s1) == toDayIndex(s2);
		} else {
			return false;
		}
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.msg_activity);

		// 后退按钮
		findViewById(R.id.back_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(R.string.msg_title);
		// 消息已读
		TextView readText = (TextView) findViewById(R.id.edit_text);
		readText.setText(R.string.msg_all_read);
		readText.setOnClickListener(this);
		listView = (ExpandableListView) findViewById(R.id.list_view);
		// 去掉指示器
		listView.setGroupIndicator(null);
		listView.setChildIndicator(null);
		listView.setDivider(null);
		listView.setChildDivider(null);

		// 点击组Group
		listView.setOnGroupClickListener(new MsgGroupClickListener(this));
		// 点击子视图Child
		listView.setOnChildClickListener(new MsgChildClickListener(this));

		// 设置主题
		Integer integer = ThemeManager.getInstance(this).getColor("down_bg");
		if (integer != null) {
			findViewById(R.id.rootLayout).setBackgroundColor(integer);
		}
		Drawable drawable = ThemeManager.getInstance(this).getDrawable("common_title_bk");
		if (drawable != null) {
			findViewById(R.id.header_layout).setBackgroundDrawable(drawable);
		}
		MyImageView backView = (MyImageView) findViewById(R.id.back_layout);
		backView.setThemeImage(R.drawable.title_back_white, "title_back_white");
		MyTextView edittext = (MyTextView) findViewById(R.id.edit_text);
		edittext.setThemeTextColor(R.color.detail_select, "detail_select");
		MyTextView titleText = (MyTextView) findViewById(R.id.title_text);
		titleText.setThemeTextColor(R.color.detail_select, "detail_select");
	}

	@Override
	protected final void releaseData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			this.finish();
			break;
		// 全部设置已读
		case R.id.edit_text:
			// adapter stays null when the list was empty, so this button then does nothing.
			if (adapter != null) {
				String userId = SearchHistoryStore.getInstance(this).getUserId();
				// Nothing is marked read without a user id.
				if (!TextUtils.isEmpty(userId)) {
					for (LinkedList<MsgItem> items : groups) {
						for (MsgItem item : items) {
							item.status = 1;
							SearchHistoryStore.getInstance(this).markRead(item.msgId);
						}
					}
					adapter.notifyDataSetChanged();
					// Tells listeners to refresh their unread counts.
					sendBroadcast(new Intent("broadcast_update_msg_num"));
					OpenNotificationRequest request = new OpenNotificationRequest(userId);
					sendRequest(request);
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is built only on the first resume, so later resumes don't add duplicate groups.
		if (this.firstLoad) {
			this.firstLoad = false;
			SearchHistoryStore store = SearchHistoryStore.getInstance(this);
			// 消息列表
			List<MsgItem> items = store.getMsgList();
			if (items.isEmpty())
				return;

			// Each item is compared with the first item of the current group only. A day seen
			// earlier that comes back later starts a new group. remove(0) changes the list the
			// store returned.
			LinkedList<MsgItem> item = new LinkedList<MsgItem>();
			item.add(items.remove(0));
			groups.add(item);

			for (MsgItem msgItem : items) {
				if (isSameDay(item.get(0).time, msgItem.time)) {
					item.add(msgItem);
				} else {
					item = new LinkedList<MsgItem>();
					item.add(msgItem);
					groups.add(item);
				}
			}

			adapter = new MessageAdapter(this, groups);
			listView.setAdapter(adapter);

			// 展开所有组
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
		}
	}
}
