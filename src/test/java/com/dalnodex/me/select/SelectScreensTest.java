package com.dalnodex.me.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.ui.LoadState;
import com.dalnodex.me.ui.TipView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.js.HotwordJSHandle;
import com.dalnodex.me.util.js.RecommondJSHandle;
import com.dalnodex.stub.StandInServer;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home tab, search, "I want", column and category lists and album detail, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest {
	private StandInServer server;

	/** Hosts a fragment the way MainActivity does, in a MyBaseActivity. */
	public static class Host extends MyBaseActivity {
		@Override
		protected void initData() {
			FrameLayout frame = new FrameLayout(this);
			frame.setId(R.id.main_content);
			setContentView(frame);
		}

		@Override
		protected void releaseData() {
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInServer.pointAppSettings(server.baseUrl());
	}

	@After
	public void tearDown() {
		((MyApplication) RuntimeEnvironment.getApplication()).release(false);
		server.stop();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Unlike HistoryPlayTest's await, this idles before each check, so a condition that holds
		// after pending tasks returns without sleeping; the limit is 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static Intent next() {
		// Pops the next activity started from the application, so successive calls see successive
		// starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void homeTabShowsThreePagesAndPageLinksOpenScreens() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		final SelectFragment select = new SelectFragment();
		host.getSupportFragmentManager().beginTransaction().add(R.id.main_content, select).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		final String[] urls = { AppSettings.recommendUrl, AppSettings.rankListUrl, AppSettings.classifyUrl };
		int[] tabs = { R.id.tab_1_layout, R.id.tab_2_layout, R.id.tab_3_layout };
		int[] lines = { R.id.tab_1_line, R.id.tab_2_line, R.id.tab_3_line };
		// The tabs are visited from 2 down to 0, so the loop ends on the first page, whose
		// fragment the JavaScript checks below use.
		for (int i = 2; i >= 0; i--) {
			select.getView().findViewById(tabs[i]).performClick();
			final int page = i;
			await(() -> {
				RecommandFragment f = (RecommandFragment) select.getPagerGroup().getCurrentFragment();
				// Waits until that page's WebView exists and its last load is the URL for the tab.
				return f.webView != null && urls[page].equals(shadowOf(f.webView).getLastLoadedUrl());
			});
			assertEquals(View.VISIBLE, select.getView().findViewById(lines[i]).getVisibility());
		}
		RecommandFragment page = (RecommandFragment) select.getPagerGroup().getCurrentFragment();
		// A page's tip takes another state in place.
		page.showTip(page.container, -100);
		// The first call puts a tip in the container; asking again with 404 on the same container
		// gives back a tip in ERROR state.
		assertEquals(LoadState.ERROR, page.showTip(page.container, 404).getState());
		RecommondJSHandle js = (RecommondJSHandle) shadowOf(page.webView).getJavascriptInterface("JSHandle");
		// The handle registered on the WebView as "JSHandle" turns a sale id into a
		// PrepareDetailActivity start, a JSON column into a ColumnActivity start with the column
		// extra, and a JSON code into a TypeActivity start with the type extra.
		js.onClickProduct("s1002");
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = next();
		assertEquals(PrepareDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("s1002", intent.getStringExtra("id"));
		js.onGoMoreList("{\"title\":\"小编精选\",\"column\":\"ts_selected\"}");
		shadowOf(Looper.getMainLooper()).idle();
		intent = next();
		assertEquals(ColumnActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ts_selected", intent.getStringExtra("column"));
		js.onClickType("{\"title\":\"古典名著\",\"code\":\"c_classic\"}");
		shadowOf(Looper.getMainLooper()).idle();
		intent = next();
		assertEquals(TypeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("c_classic", intent.getStringExtra("type"));
	}

	private static void enter(SearchActivity search) {
		// Calls the search box's editor listener with the IME search action, as the keyboard's
		// search key would.
		new SearchEditorActionListener(search).onEditorAction(search.searchInput, EditorInfo.IME_ACTION_SEARCH,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchSuggestsSavesListsPagesAndClearsHistory() throws Exception {
		// Clears saved search words so the history list and the clear row checked at the end start
		// from nothing.
		SearchHistoryStore.getInstance(RuntimeEnvironment.getApplication()).clear();
		new Instrumentation().setInTouchMode(true);
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Nothing in the hot-word mode is checked until that page has started loading.
		await(() -> shadowOf(search.hotWordWebView).getLastLoadedUrl() != null);
		// The hot words show at open; the box shows the history only once it is focused, and back leaves it.
		assertEquals(SearchMode.HOT_WORD, search.mode);
		assertTrue(search.findViewById(R.id.hotword_body).isShown());
		search.searchInput.requestFocus();
		assertEquals(SearchMode.SEARCH_HISTORY, search.mode);
		search.findViewById(R.id.common_title_back).performClick();
		assertEquals(SearchMode.HOT_WORD, search.mode);
		assertFalse(search.searchInput.hasFocus());
		// A hot word from the page fills the box and searches.
		HotwordJSHandle js = (HotwordJSHandle) shadowOf(search.hotWordWebView).getJavascriptInterface("JSHandle");
		js.onClickWrod("鲁迅");
		// The hot word fills the box and searches; the server returns five results for it.
		await(() -> search.results.size() == 5);
		assertEquals(SearchMode.SEARCH_RESULT, search.mode);
		// The bar back to the hot words stays above the results, not under them.
		View back = search.findViewById(R.id.browse_history_layout);
		int[] bar = new int[2], list = new int[2];
		back.getLocationInWindow(bar);
		search.resultList.getLocationInWindow(list);
		// In window coordinates the bar's bottom edge, bar[1] plus its height, must not pass the
		// list's top edge.
		assertTrue(back.isShown() && back.getHeight() > 0 && bar[1] + back.getHeight() <= list[1]);
		search.searchInput.setText("   ");
		// Text of only spaces is refused with a toast and no search.
		enter(search);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// a hardware Enter, a key-down and a key-up, searches once
		int toasts = ShadowToast.shownToastCount();
		search.searchInput.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.searchInput.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The box still holds only spaces, so each search attempt shows the refusal toast; exactly
		// one more toast means the key-down and key-up pair triggered a single attempt.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		search.searchInput.setText("记");
		// Typing switches to suggestion mode, with suggestions that contain the typed text.
		await(() -> search.mode == SearchMode.ASSOCIATIONAL_WORD && !search.associationWords.isEmpty());
		assertTrue(search.associationWords.get(0).getLabel().contains("记"));
		enter(search);
		// Entering the word shows six results and puts the word at the head of the saved history.
		await(() -> search.results.size() == 6 && !search.hasLoading(search.contentLayout));
		assertEquals("记", SearchHistoryStore.getInstance(search).getHistory().get(0));
		// Pull-up asks for the next page from the count shown; an empty page ends the paging.
		new SearchRefreshListener(search).onPullUpToRefresh();
		await(() -> search.noMoreData);
		Map<String, String> last = server.calls("search").get(server.calls("search").size() - 1);
		// The offset sent equals the six results already shown.
		assertEquals("6", last.get("start"));
		// the same word searched again once the box shows its suggestions shows the results again
		search.searchInput.setText("记者");
		search.searchInput.setText("记");
		// Switching away and back to "记" brings the suggestions back and hides the result list.
		await(() -> search.mode == SearchMode.ASSOCIATIONAL_WORD && !search.resultList.isShown());
		enter(search);
		// Checked without waiting: entering the word already shown switches back to the results at
		// once.
		assertEquals(SearchMode.SEARCH_RESULT, search.mode);
		assertTrue(search.resultList.isShown());

		search.searchInput.setText("");
		// An empty box goes back to the history mode.
		assertEquals(SearchMode.SEARCH_HISTORY, search.mode);
		ListView history = (ListView) search.findViewById(R.id.history_list);
		// The history list's last row is the clear entry; tapping it empties the store and returns
		// to the hot words.
		int clear = search.historyWords.size() - 1;
		history.performItemClick(null, clear, clear);
		assertTrue(SearchHistoryStore.getInstance(search).getHistory().isEmpty());
		assertEquals(SearchMode.HOT_WORD, search.mode);
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from the hot-word mode closes the screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void iWantRefusesEmptyTitleAndSendsForm() throws Exception {
		// text_right sends the form. With no title it shows the iwant_keyword toast and sends
		// nothing; with a title and the author typed into the edit_input nested in R.id.author,
		// one addIWant request carries both, and the screen finishes.
		final IWantActivity iwant = Robolectric.buildActivity(IWantActivity.class).setup().get();
		iwant.findViewById(R.id.text_right).performClick();
		assertEquals(iwant.getString(R.string.iwant_keyword), ShadowToast.getTextOfLatestToast());
		assertTrue(server.calls("addIWant").isEmpty());
		iwant.wordEdit.setText("三国演义");
		((EditText) iwant.findViewById(R.id.author).findViewById(R.id.edit_input)).setText("罗贯中");
		iwant.findViewById(R.id.text_right).performClick();
		await(() -> iwant.isFinishing());
		assertEquals("三国演义", server.calls("addIWant").get(0).get("title"));
		assertEquals("罗贯中", server.calls("addIWant").get(0).get("author"));
	}

	@Test
	public void columnListPagesAndShowsEmptyTip() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class);
		intent.putExtra("title", "小编精选").putExtra("column", "ts_selected");
		final ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
		// The first page holds 20 albums and a pull-up adds 2 more, so the adapter must count all
		// 22.
		await(() -> column.items.size() == 20);
		new ColumnRefreshListener(column).onPullUpToRefresh();
		await(() -> column.items.size() == 22);
		assertEquals(22, column.adapter.getCount());

		JSONObject empty = new JSONObject();
		empty.put("code", "ts_empty");
		empty.put("title", "空");
		empty.put("albums", new com.alibaba.fastjson.JSONArray());
		// Adding a column with no albums to the server's catalogue, then reusing the intent with
		// its code, gives a screen whose first request comes back empty.
		server.catalogue().getJSONArray("columns").add(empty);
		intent.putExtra("column", "ts_empty");
		final ColumnActivity none = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
		// An empty first page sets endReached and leaves a TipView in the container.
		await(() -> none.endReached);
		TipView tip = null;
		// Keeps the last TipView among the container's children, the one the checks below reuse.
		for (int i = 0; i < none.container.getChildCount(); i++) {
			if (none.container.getChildAt(i) instanceof TipView) {
				tip = (TipView) none.container.getChildAt(i);
			}
		}
		assertNotNull(tip);
		// Another state on the same screen turns the shown tip over, not a second one.
		assertEquals(LoadState.NO_NET, none.showTip(none.container, -100).getState());
		// State 0 returns the same tip instance that is already shown.
		assertEquals(tip, none.showTip(none.container, 0));
		// The empty tip's button clears the list and the end mark before asking again.
		tip.getRetryView().performClick();
		assertFalse(none.endReached);
	}

	@Test
	public void rankListPagesOnPullUp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class);
		intent.putExtra("title", "热听榜").putExtra("type", "tingshu_play");
		final RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
		// The first page holds 20 entries; the pull-up request carries start "20" and adds 4 more.
		await(() -> rank.items.size() == 20);
		new RankRefreshListener(rank).onPullUpToRefresh();
		await(() -> rank.items.size() == 24);
		assertEquals("20", server.calls("mediaRankingList").get(1).get("start"));
	}

	@Test
	public void categoryListSwitchesBetweenHotAndUpdate() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class);
		intent.putExtra("title", "古典名著").putExtra("type", "c_classic");
		final TypeActivity type = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
		// The category list opens on the "play" dimension. A tap on update_container empties the
		// items at once, then asks again with dimension "update" from offset "0" and shows
		// update_indicator.
		await(() -> type.items.size() == 8);
		assertEquals("play", server.calls("mediaCategoryLeaf").get(0).get("dimension"));
		type.findViewById(R.id.update_container).performClick();
		assertTrue(type.items.isEmpty());
		await(() -> type.items.size() == 8);
		assertEquals("update", server.calls("mediaCategoryLeaf").get(1).get("dimension"));
		assertEquals("0", server.calls("mediaCategoryLeaf").get(1).get("start"));
		assertEquals(View.VISIBLE, type.findViewById(R.id.update_indicator).getVisibility());
	}

	@Test
	public void albumDetailPagesChaptersTogglesFavouriteAndListens() throws Exception {
		Intent prepare = new Intent(RuntimeEnvironment.getApplication(), PrepareDetailActivity.class).putExtra("id", "s1001");
		Robolectric.buildActivity(PrepareDetailActivity.class, prepare).setup();
		// PrepareDetailActivity looks up the sale id, leaves the album on MyApplication with
		// mediaId m1001 and starts DetailActivity, which the test then builds with no intent.
		await(() -> ((MyApplication) RuntimeEnvironment.getApplication()).getDetailAlbum() != null);
		AlbumItem album = ((MyApplication) RuntimeEnvironment.getApplication()).getDetailAlbum();
		assertEquals("m1001", album.mediaId);
		assertEquals(DetailActivity.class.getName(), next().getComponent().getClassName());

		final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
		detail.findViewById(R.id.detail_tab_list).performClick();
		// Chapters come in pages of 20: two pull-ups take the list from 20 to 40 and then to 45.
		await(() -> detail.work.chapters.size() == 20 && !detail.hasLoading(detail.container));
		new DetailRefreshListener(detail).onPullUpToRefresh();
		await(() -> detail.work.chapters.size() == 40 && !detail.hasLoading(detail.container));
		new DetailRefreshListener(detail).onPullUpToRefresh();
		await(() -> detail.work.chapters.size() == 45 && !detail.hasLoading(detail.container));

		// With no saved login, a tap only shows the login_first toast and sends no storeUp.
		detail.favoriteIcon.performClick();
		assertEquals(detail.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
		assertTrue(server.calls("storeUp").isEmpty());
		LoginInfo login = new LoginInfo();
		login.openId = "reader1";
		login.token = "t1";
		login.loginType = LoginType.DD;
		SearchHistoryStore.getInstance(detail).saveLoginInfo(login);
		// The login is saved in both SearchHistoryStore and AppSettings before the second tap.
		new AppSettings(detail).saveLogin("reader1", "t1", LoginType.DD);
		final int before = detail.work.isFavor;
		detail.favoriteIcon.performClick();
		await(() -> detail.work.isFavor != before);
		assertEquals("m1001", server.calls("storeUp").get(0).get("id"));
		// The op follows the state before the tap: "save" when isFavor was 0, otherwise "delete".
		assertEquals(before == 0 ? "save" : "delete", server.calls("storeUp").get(0).get("op"));

		// A chapter row opens the player at that chapter.
		detail.worksList.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = next();
		assertEquals("com.dalnodex.me.record.PlayActivity", play.getComponent().getClassName());
		AlbumInfo record = ((MyApplication) RuntimeEnvironment.getApplication()).getPlayAlbum();
		// Row 3 gives zero-based chapterIndex 3 and chapterId "m1001_4", and the record copies
		// that chapter's tags and the album's author.
		assertEquals(3, record.chapterIndex);
		assertEquals("m1001_4", record.chapterId);
		assertEquals(detail.work.chapters.get(3).tags, record.tags);
		assertEquals("吴承恩", record.author);
	}
}
