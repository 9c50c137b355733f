package com.dalnodex.me.mine;

import static com.dalnodex.me.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.db.DatabaseHelper;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.ui.SlipPButton;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.stub.StandInServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		StandInServer.pointAppSettings(server.baseUrl());
	}

	@After
	public void tearDown() throws Exception {
		// The request manager's threads are stopped before the server, so no request from this
		// test is still running when the server goes away.
		MineTestSupport.endProcess();
		server.stop();
	}

	/**
	 * Sends a lone ACTION_UP at (1, 1) straight to the button's touch handler. The tests count
	 * that as one flip of the switch.
	 */
	private static void toggle(SettingActivity activity, int id) {
		SlipPButton button = (SlipPButton) activity.findViewById(id);
		long now = SystemClock.uptimeMillis();
		button.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void eachSwitchStoresItsPreferenceAndClearCacheEmptiesThePictureFolder() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		AppSettings settings = new AppSettings(activity);
		toggle(activity, R.id.reminder_switch);
		toggle(activity, R.id.sound_switch);
		toggle(activity, R.id.push_switch);
		toggle(activity, R.id.shake_switch);
		toggle(activity, R.id.autoplay_switch);
		// Each value is the one after exactly one flip. Toggling a switch a second time would
		// invert its assertion.
		assertFalse(settings.isOnlyWifi());
		assertTrue(settings.isAutoDownload());
		assertFalse(settings.isPushMsg());
		assertTrue(settings.isAutoPlay());
		assertFalse(settings.isShowFloat());
		// The push switch also reports to the server on another thread, so the call is awaited.
		// Switched off, it sends notificationStatus "0".
		waitFor(() -> server.calls("updateNotificationSwitch").size() == 1);
		assertEquals("0", server.calls("updateNotificationSwitch").get(0).get("notificationStatus"));

		File pic = new File(AppSettings.getPicDir(), "cover.jpg");
		// createNewFile returns false if the file already exists, so this also checks that the
		// folder did not already hold cover.jpg.
		assertTrue(pic.createNewFile());
		activity.findViewById(R.id.clear_tv).performClick();
		// Clearing runs behind the loading view, so its removal marks the end of the work.
		waitFor(() -> !activity.hasLoading(activity.loadingContainer));
		// list() returns null for a missing directory, so the folder must still exist and only be
		// emptied.
		assertEquals(0, new File(AppSettings.getPicDir()).list().length);
	}

	@Test
	public void helpOpensOneGroupAtATime() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_help);
		list.expandGroup(0);
		// Expanding group 1 must collapse group 0.
		list.expandGroup(1);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
	}

	@Test
	public void feedbackSends() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_content)).setText("请多加些评书");
		((EditText) activity.findViewById(R.id.edit_contact)).setText("reader@example.com");
		activity.findViewById(R.id.btn_right).performClick();
		// The screen finishes only on success, so the server call and the toast are checked after
		// it finishes.
		waitFor(activity::isFinishing);
		assertEquals("请多加些评书", server.calls("suggestion").get(0).get("advice"));
		assertEquals(activity.getString(R.string.feed_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesGroupByDayAndOpeningOneMarksItRead() throws Exception {
		SearchHistoryStore store = SearchHistoryStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		store.saveMessage("旧", "昨天的消息", "s1001", 1, "p1");
		store.saveMessage("新", "今天的消息", "s1002", 1, "p2");
		// 86400000 ms is one day, so p1 moves two days back and the messages fall into two day
		// groups.
		DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("UPDATE msg SET time = time - 86400000 * 2 WHERE msg_id = 'p1'");

		MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list_view);
		assertEquals(2, activity.groups.size());
		// the older group, two days back, says two days ago
		TextView day = (TextView) list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.tv);
		assertEquals("2天前", day.getText().toString());
		// Flat position 1 is the first child of group 0, today's group, which holds p2.
		list.performItemClick(list.getChildAt(1), 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.groups.get(0).get(0).status);
		// The store lists p2 first: it is read, and p1 is still unread.
		assertEquals(1, store.getMsgList().get(0).status);
		assertEquals(0, store.getMsgList().get(1).status);
		waitFor(() -> server.calls("getOpenNotification").size() == 1);
		assertEquals("p2", server.calls("getOpenNotification").get(0).get("planId"));

		// "全部已读" marks the rest read in the store, and the mine tab's count follows.
		Activity mine = Robolectric.buildActivity(MineTestSupport.Host.class).setup().get();
		new AppSettings(activity).saveLogin("reader1", "t1", LoginType.DD);
		activity.findViewById(R.id.edit_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, store.getMsgCount());
		assertEquals("0", ((TextView) mine.findViewById(R.id.msg_count_text)).getText().toString());
	}
}
