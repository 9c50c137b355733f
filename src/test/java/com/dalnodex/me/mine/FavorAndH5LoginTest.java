/*
 * Robolectric tests of the favourites list and the web login page, run against a StandInServer
 * that is started for each test and set in the app settings before any activity is built. The
 * favourites test registers and logs in through MineTestSupport and saves 21 favourites over HTTP.
 * It then checks paging, opening the detail screen, the detail result and deleting a row, and
 * reads the server's recorded calls to check what was sent. The login test finds the WebView that
 * LoginActivity adds to its root layout and calls its WebViewClient directly with custom-scheme
 * links. tearDown releases the application before stopping the server.
 */
package com.dalnodex.me.mine;

import static com.dalnodex.me.mine.MineTestSupport.favour;
import static com.dalnodex.me.mine.MineTestSupport.registerAndLogIn;
import static com.dalnodex.me.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.select.DetailActivity;
import com.dalnodex.me.ui.LoadState;
import com.dalnodex.me.ui.TipView;
import com.dalnodex.stub.StandInServer;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavorAndH5LoginTest {
	/**
	 * New for each test; calls(action) returns that action's requests as parameter maps in arrival
	 * order, so the last entry is the newest request.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		StandInServer.pointAppSettings(server.baseUrl());
	}

	@After
	public void tearDown() throws Exception {
		MineTestSupport.endProcess();
		server.stop();
	}

	/**
	 * Sends one event at x=10 straight to onTouchEvent, with down time and event time both now. A
	 * DOWN at y=400, a MOVE to 300 and an UP at 200 make a 200-pixel upward drag.
	 */
	private static void touch(ViewGroup view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/**
	 * Reads the text from the latest toast's own view, so that view must be a TextView or the cast
	 * throws.
	 */
	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void favouritesPageOpenAnAlbumAndRemoveOne() throws Exception {
		LoginInfo info = registerAndLogIn(server, "reader@example.com", "secret1");
		// The first page holds 20 favourites, so s1021, saved first and so the oldest, only
		// arrives with the second page.
		for (int i = 21; i >= 1; i--) {
			favour(server, info.token, "s" + (1000 + i)); // newest first: s1001 leads
		}
		// setup() runs create, start and resume, but the first page loads asynchronously, hence
		// the wait.
		FavorListActivity activity = Robolectric.buildActivity(FavorListActivity.class).setup().get();
		waitFor(() -> activity.favorites.size() == 20);
		assertEquals("s1001", activity.favorites.get(0).saleId);

		// pulling up at the end asks for the next page from the loaded count
		ListView list = activity.pullRefreshList.getRefreshableView();
		// Scrolls in 100-pixel steps until the list cannot go further down, at most 100 steps, so
		// the drag below starts at the list's end.
		for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
			list.scrollListBy(100);
		}
		touch(activity.pullRefreshList, MotionEvent.ACTION_DOWN, 400);
		touch(activity.pullRefreshList, MotionEvent.ACTION_MOVE, 300);
		touch(activity.pullRefreshList, MotionEvent.ACTION_UP, 200);
		waitFor(() -> activity.favorites.size() == 21);
		// The newest storeUp call is the page request; its start of 20 equals the number already
		// loaded.
		Map<String, String> next = server.calls("storeUp").get(server.calls("storeUp").size() - 1);
		assertEquals("get", next.get("op"));
		assertEquals("20", next.get("start"));
		assertEquals("s1021", activity.favorites.get(20).saleId);

		AlbumItem second = activity.favorites.get(1);
		// The click stores the row's album in the application as the detail album and starts
		// DetailActivity; assertSame checks that it is that very object.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertSame(second, ((MyApplication) activity.getApplication()).getDetailAlbum());
		// the detail screen reports the album it un-favoured
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("index", 1));
		// The returned index 1 removes that row locally, so 21 becomes 20.
		assertEquals(20, activity.favorites.size());

		// the row's button removes the first album on the server, by its media id
		AlbumItem first = activity.favorites.get(0);
		// Builds a fresh row view for position 0 from the adapter and clicks its button; the
		// removal only shows once the server answers.
		activity.adapter.getView(0, null, list).findViewById(R.id.btn).performClick();
		waitFor(() -> activity.favorites.size() == 19);
		Map<String, String> delete = server.calls("storeUp").get(server.calls("storeUp").size() - 1);
		assertEquals("delete", delete.get("op"));
		assertEquals(first.mediaId, delete.get("id"));
		assertFalse(activity.favorites.contains(first));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void h5LoginPageHandlesItsLinks() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		WebView web = null;
		// Keeps the last WebView child; if there is none, web stays null and the shadowOf calls
		// below fail.
		for (int i = 0; i < activity.rootLayout.getChildCount(); i++) {
			if (activity.rootLayout.getChildAt(i) instanceof WebView) {
				web = (WebView) activity.rootLayout.getChildAt(i);
			}
		}
		// the declared login page, over https
		assertEquals("https://m.shop.example/touch/login.php?", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The page callbacks are invoked by hand because Robolectric's WebView loads nothing.
		client.onPageStarted(web, "https://m.shop.example/touch/login.php?", null);
		client.onPageFinished(web, "https://m.shop.example/touch/login.php?");

		// The message is URL-encoded, so its '&' and '=' must come back as part of the text after
		// a single decode, not be split into parameters.
		assertTrue(client.shouldOverrideUrlLoading(web,
				"loginbindfail://msg=" + URLEncoder.encode("绑定失败&a=b", "utf-8")));
		assertEquals("绑定失败&a=b", toastText());

		// a success link without a session id is refused; with one (its values encoded once, an encoded
		// '=' kept) it is taken and the page shows its tip
		assertTrue(client.shouldOverrideUrlLoading(web, "loginsuccess://nickname=reader"));
		// A success link without sessionID is still consumed (true) but only shows the
		// internal-error toast, and no tip is added.
		assertEquals(activity.getString(R.string.system_inner_error_tip), toastText());
		assertNull(findTip(activity));
		assertTrue(client.shouldOverrideUrlLoading(web, "loginsuccess://sessionID=" + URLEncoder.encode("ab=c", "utf-8") + "&nickname="
				+ URLEncoder.encode("读者", "utf-8") + "&imghead=" + URLEncoder.encode("http://h/a.png", "utf-8")));
		assertEquals(LoadState.EMPTY, findTip(activity).getState());

		// A plain http link returns false, so the WebView loads it itself and the activity stays
		// open.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://m.shop.example/touch/next.php"));
		assertFalse(activity.isFinishing());
		assertTrue(client.shouldOverrideUrlLoading(web, "loginback://"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Idles the main looper first so that a tip added in a posted task is already attached;
	 * returns the first TipView child, or null if there is none.
	 */
	private static TipView findTip(LoginActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < activity.rootLayout.getChildCount(); i++) {
			if (activity.rootLayout.getChildAt(i) instanceof TipView) {
				return (TipView) activity.rootLayout.getChildAt(i);
			}
		}
		return null;
	}
}
