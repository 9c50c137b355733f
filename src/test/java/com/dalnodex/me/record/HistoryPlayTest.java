/*
 * Robolectric tests that drive the listening-history tab of MainActivity, the PlayActivity a
 * history row opens, ReportActivity and record deletion, with the app pointed at a local
 * StandInServer. setUp starts the server and registers ShadowMediaPlayer media for chapters 1 to
 * 45 so PlayerService can prepare those URLs; tearDown destroys any service the test built and
 * stops the server. Tests seed history with record(), open the tab with historyTab(), tap a row
 * through openFirst(), then call serviceStarts() once for each service start they expect, in
 * order, because each call consumes the next queued start intent. Server replies arrive off the
 * main thread, so await() polls a condition while idling the main looper.
 */
package com.dalnodex.me.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnodex.me.MainActivity;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.player.PlayerService;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.stub.StandInServer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The listening history tab and the player screen opened from it (jobs 7 and 8), with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPlayTest {
	/**
	 * Index i holds the character for i + 1; title() joins these into chapter names.
	 */
	private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private StandInServer server;
	private MyApplication app;
	private MainActivity main;
	/**
	 * Built lazily by the first serviceStarts call and reused, so later starts reach the same
	 * PlayerService; it stays null if a test never got that far, which tearDown checks.
	 */
	private ServiceController<PlayerService> service;

	@Before
	public void setUp() {
		server = StandInServer.start();
		StandInServer.pointAppSettings(server.baseUrl());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer only prepares a data source it already knows, so every chapter URL a
		// test may play, 1 to 45, is registered before any screen exists.
		for (int i = 1; i <= 45; i++) {
			// the first chapter ends after two seconds, the others play on
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(i == 1 ? 2000 : 600000, 0));
		}
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	/**
	 * serviceStarts compares against this and setUp registers media under it, so it has to match
	 * the URLs the records carry and the server answers with.
	 */
	private String url(int chapter) {
		return server.baseUrl() + "/audio/m1001_" + chapter + ".mp3";
	}

	private static String title(int chapter) {
		// Traced: chapter 3 gives NUMBERS[2]; 13 gives "十" + NUMBERS[2]; 20 gives NUMBERS[1] + "十"
		// with no tail because 20 % 10 == 0; 21 gives NUMBERS[1] + "十" + NUMBERS[0]. Indices stay
		// in bounds for chapters 1 to 99, and a chapter below 1 throws.
		return "第" + (chapter <= 10 ? NUMBERS[chapter - 1] : chapter <= 19 ? "十" + NUMBERS[chapter - 11]
				: NUMBERS[chapter / 10 - 1] + "十" + (chapter % 10 == 0 ? "" : NUMBERS[chapter % 10 - 1])) + "回";
	}

	/** A listening record of album m1001 at the given chapter, saved as the player saves it. */
	private void record(String mediaId, String name, int chapter) {
		// For ("m1001", name, 3) this builds saleId "s1001", chapterId "m1001_3", the zero-based
		// chapterIndex 2 and a one-element tags list with url(3), the same URL serviceStarts(3)
		// later expects.
		AlbumInfo info = new AlbumInfo();
		info.mediaId = mediaId;
		info.saleId = "s" + mediaId.substring(1);
		info.name = name;
		info.chapterId = mediaId + "_" + chapter;
		info.subtitle = title(chapter);
		info.chapterIndex = chapter - 1;
		info.tags = new ArrayList<String>(Arrays.asList(url(chapter)));
		ThemeManager.getInstance(app).updateRecord(info);
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper; it does not move the clock, which is
		// why the finished-chapter test uses idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fails with "timed out" once 10 s have passed without the condition holding. The final idle
	 * after success runs any callbacks posted along with the awaited change, so the assertions
	 * that follow see them.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	private ListView historyTab() {
		// The activity is kept in main because openFirst reads the activity started for result
		// from it.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_tab_record).performClick();
		idle();
		return (ListView) main.findViewById(R.id.record_list);
	}

	/** Taps the first history row and opens the player screen it asks for, once its requests are in. */
	private PlayActivity openFirst(ListView list) throws Exception {
		// getChildAt(0) is non-null only because setup() and the idle in historyTab have laid the
		// list out.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric records the start but does not launch the activity, so the test builds
		// PlayActivity from the captured intent itself.
		final PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started).setup().get();
		// Exactly one getMediasBySaleId request must have arrived and the loading view must be
		// gone, so the screen holds its chapter data before a test presses anything.
		await(() -> !hasLoading(play) && server.calls("getMediasBySaleId").size() == 1);
		return play;
	}

	private static PlayFragment screen(PlayActivity play) {
		return (PlayFragment) play.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static boolean hasLoading(PlayActivity play) {
		return screen(play).hasLoading((android.view.ViewGroup) screen(play).rootView);
	}

	/** Runs the start the screen asked of the player service and checks the urls it was given. */
	private void serviceStarts(int chapter) {
		// getNextStartedService removes the intent from the queue. The expected start carries MSG
		// 0 and a url list holding only this chapter's URL.
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull("no service start", start);
		assertEquals(0, start.getIntExtra("MSG", -1));
		assertEquals(Arrays.asList(url(chapter)), start.getStringArrayListExtra("url"));
		if (service == null) {
			service = Robolectric.buildService(PlayerService.class).create();
		}
		// Each delivery uses start id 0 and 1; the idle lets the player prepare and start before
		// getCurrentUrl is checked.
		service.withIntent(start).startCommand(0, 1);
		idle();
		assertEquals(url(chapter), PlayerService.getCurrentUrl());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aHistoryRecordPlaysItsChapterAndTheScreenShowsIt() throws Exception {
		record("m1001", "西游记", 3);
		PlayActivity play = openFirst(historyTab());
		serviceStarts(3);
		assertTrue(PlayerService.getPlayer().isPlaying());
		assertEquals("西游记", text(play.getWindow().getDecorView(), R.id.top_title));
		assertEquals("第三回", text(play.getWindow().getDecorView(), R.id.chapter_name));
		assertEquals(View.GONE, play.findViewById(R.id.play_progress).getVisibility());
	}

	@Test
	public void aPlayerOpenedOnThePlayingChapterKeepsTheUsersPauseOnReturn() throws Exception {
		record("m1001", "西游记", 3);
		ListView list = historyTab();
		openFirst(list);
		serviceStarts(3);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<PlayActivity> again = Robolectric
				.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
		await(() -> !hasLoading(again.get()));
		again.get().findViewById(R.id.play_button).performClick();
		// The pause click queues its own service intent; delivering it with start id 2 is what
		// stops the player.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertFalse(PlayerService.getPlayer().isPlaying());
		again.pause().stop().restart().start().resume();
		idle();
		// Null here means the return to the screen asked nothing of the service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void nextAndPreviousMoveThroughChaptersAndLoadTheNextPage() throws Exception {
		// Chapter 20 is the last row of the first page the screen loads, so prev and next stay
		// inside it while the second next has to fetch more.
		record("m1001", "西游记", 20);
		PlayActivity play = openFirst(historyTab());
		serviceStarts(20);
		assertEquals(1, server.calls("getAllChapterByMediaIdForListen").size());
		play.findViewById(R.id.prev_button).performClick();
		serviceStarts(19);
		assertEquals("第十九回", text(play.getWindow().getDecorView(), R.id.chapter_name));
		play.findViewById(R.id.next_button).performClick();
		serviceStarts(20);
		// past the loaded page: the next one is requested, and the next press plays into it
		play.findViewById(R.id.next_button).performClick();
		// The second chapter-list request, a screen that is still open with no loading view and 40
		// chapters held together show that the next page was appended to the first.
		await(() -> server.calls("getAllChapterByMediaIdForListen").size() == 2 && !play.isFinishing()
				&& !hasLoading(play) && screen(play).playInfo.chapters.size() == 40);
		// The offset sent equals the 20 chapters already held.
		assertEquals("20", server.calls("getAllChapterByMediaIdForListen").get(1).get("start"));
		play.findViewById(R.id.next_button).performClick();
		serviceStarts(21);
		assertEquals("第二十一回", text(play.getWindow().getDecorView(), R.id.chapter_name));
		// Playing into the new page also updated the saved record, which is read back at the head
		// of getRecords(false).
		assertEquals("m1001_21", ThemeManager.getInstance(app).getRecords(false).get(0).chapterId);
	}

	@Test
	public void aFinishedChapterAdvancesToTheNextAndTheHistoryFollows() throws Exception {
		// Chapter 1 is the 2000 ms media, so moving the looper clock 3 s ends it and the screen
		// asks the service for chapter 2 by itself.
		record("m1001", "西游记", 1);
		ListView list = historyTab();
		PlayActivity play = openFirst(list);
		serviceStarts(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		serviceStarts(2);
		assertEquals("第二回", text(play.getWindow().getDecorView(), R.id.chapter_name));
		// The advance is expected both in the stored record and in the row of the history tab that
		// is still open, without rebuilding MainActivity.
		AlbumInfo stored = SearchHistoryStore.getInstance(app).getRecords().get(0);
		assertEquals("m1001_2", stored.chapterId);
		assertEquals("收听到 第二回", text(list.getChildAt(0), R.id.listen_status));
	}

	@Test
	public void theReportFormRefusesAnEmptyOtherReportAndSendsAValidOne() throws Exception {
		// Choosing report_other with no text must show the report_input_content toast and keep the
		// form open; once text is typed, the form sends a single addReport carrying the chapterId
		// extra and reportType "BQ", then finishes.
		Intent intent = new Intent(app, ReportActivity.class).putExtra("special", "西游记").putExtra("chapter", "第一回")
				.putExtra("chapterId", "m1001_1");
		final ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((RadioGroup) report.findViewById(R.id.select_report_reason)).check(R.id.report_other);
		report.findViewById(R.id.forward_button_top_left).performClick();
		idle();
		assertEquals(app.getString(R.string.report_input_content), ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());

		((EditText) report.findViewById(R.id.auto_edtext)).setText("章节内容有误");
		report.findViewById(R.id.forward_button_top_left).performClick();
		await(() -> report.isFinishing());
		assertEquals(1, server.calls("addReport").size());
		Map<String, String> sent = server.calls("addReport").get(0);
		assertEquals("m1001_1", sent.get("chapterId"));
		assertEquals("BQ", sent.get("reportType"));
	}

	@Test
	public void deletingARecordAsksFirstThenRemovesIt() throws Exception {
		// m1001 is saved second and is expected as row 0. Each tap on a row's item_layout asks
		// with a dialog naming that album: cancel keeps both records, ok removes only row 0,
		// leaving m1002, whose row shows today's date as LocalDate.toString gives it.
		record("m1002", "三国演义", 1);
		record("m1001", "西游记", 1);
		ListView list = historyTab();
		assertEquals(2, list.getAdapter().getCount());
		list.getChildAt(0).findViewById(R.id.item_layout).performClick();
		idle();
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message).contains("西游记"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		idle();
		assertEquals(2, SearchHistoryStore.getInstance(app).getRecords().size());

		list.getChildAt(0).findViewById(R.id.item_layout).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("m1002", SearchHistoryStore.getInstance(app).getRecords().get(0).mediaId);
		assertEquals("三国演义", text(list.getChildAt(0), R.id.record_title));
		assertEquals(LocalDate.now().toString(), text(list.getChildAt(0), R.id.update_time));
	}
}
