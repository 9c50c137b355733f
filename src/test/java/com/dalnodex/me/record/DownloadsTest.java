/*
 * Robolectric tests of chapter downloads and the download tab, with audio served by a
 * StandInServer or by a small server built inside a test. Each test starts on wifi and reads
 * chapter.mp3, whose bytes and length every finished chapter is checked against. finished() treats
 * a chapter as done only when SearchHistoryStore records it and its file has that exact length.
 * Downloads go through the ThemeManager singleton, whose lists back the list screen, the tab pages
 * and the manage screen; tearDown releases it before the server stops. The helpers open screens
 * the way the app does: the album is set as the application's detail album first, and the tab's
 * pages are reached through nested child fragment managers.
 */
package com.dalnodex.me.record;

import com.dalnodex.me.download.DownloadFragment;
import com.dalnodex.me.download.DownloadedManageActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dalnodex.me.player.PlayerService;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.DownloadTask;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.stub.StandInServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import com.dangdang.zframework.network.download.TaskState;
import com.dangdang.zframework.util.FileSizeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Chapter downloads (job 10) and the download tab (job 11), with files from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private StandInServer server;
	private MyApplication app;
	/**
	 * Bytes of the sample chapter; its length is also each test chapter's fileSize.
	 */
	private byte[] mp3;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInServer.pointAppSettings(server.baseUrl());
		app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
		// A relative path, resolved from the test's working directory.
		mp3 = Files.readAllBytes(Paths.get("stubs/server/data/audio/chapter.mp3"));
		// Wifi is the default; the wifi-only test switches to mobile.
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		ThemeManager.getInstance(app).release();
		server.stop();
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected network of the given type, subtype 0, marked available.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Same polling as MineTestSupport.waitFor, up to 30 seconds, but takes a Callable so the
	 * lambdas may throw checked exceptions.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A new album each call, with an empty chapter list.
	 */
	private AlbumItem album() {
		AlbumItem album = new AlbumItem();
		album.mediaId = "m1001";
		album.name = "西游记";
		album.chapters = new ArrayList<AudioInfo>();
		return album;
	}

	/**
	 * The first tag is the chapter's download URL. With a null url it is the StandInServer's audio
	 * path for the id; for example, i=2 gives baseUrl/audio/m1001_2.mp3.
	 */
	private AudioInfo chapter(int i, String url) {
		AudioInfo a = new AudioInfo();
		a.audioId = "m1001_" + i;
		a.audioTitle = "第" + i + "回";
		a.albumId = "m1001";
		a.fileSize = mp3.length;
		a.tags = new ArrayList<String>();
		a.tags.add(url == null ? server.baseUrl() + "/audio/" + a.audioId + ".mp3" : url);
		return a;
	}

	private boolean finished(String id) {
		File f = new File(AppSettings.getAudioFile(id));
		// Both checks are needed: a half-written file fails the length check, and a full file
		// without a store record fails the first check.
		return SearchHistoryStore.getInstance(app).hasDownloaded(id) && f.length() == mp3.length;
	}

	/** The chapter list of album m1001, opened as the detail screen does, with its first page in. */
	private DownloadListActivity openList() throws Exception {
		// The list screen reads its album from the application's detail album, so this must be set
		// before the build.
		app.setDetailAlbum(album());
		final DownloadListActivity list = Robolectric
				.buildActivity(DownloadListActivity.class, new Intent(app, DownloadListActivity.class).putExtra("from", "detail"))
				.setup().get();
		// Waits for the first page of 20 chapters and for more than two attached rows, since the
		// tests use getChildAt(0) to getChildAt(2).
		await(() -> list.items.size() == 20 && rows(list).getChildCount() > 2);
		return list;
	}

	private static ListView rows(DownloadListActivity list) {
		return list.pullListView.getRefreshableView();
	}

	/**
	 * Unchecked cast; a view of the wrong type fails where the caller assigns it.
	 */
	private static <T extends View> T find(View v, int id) {
		return (T) v.findViewById(id);
	}

	/**
	 * Hosts a DownloadFragment in a plain activity's content area. executePendingTransactions adds
	 * it at once, and the title click then picks a page: 0 selects downloaded and any other value
	 * selects downloading.
	 */
	private FragmentActivity downloadTab(int page) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		host.findViewById(page == 0 ? R.id.tv_downloaded_title : R.id.tv_downloading_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	private static ListView pageList(FragmentActivity host, int page) {
		// Walks tab → its first child fragment → that fragment's children by page index → the
		// page's list view, so this depends on that nesting.
		DownloadFragment tab = (DownloadFragment) host.getSupportFragmentManager().getFragments().get(0);
		return (ListView) tab.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
				.get(page).getView().findViewById(R.id.listview);
	}

	/** The first downloaded album's track screen, opened as the download tab opens it. */
	private DownloadedManageActivity manageFirstAlbum() {
		// The downloaded album at index 0 is set as the detail album, matching the "index" extra
		// of 0.
		app.setDetailAlbum(ThemeManager.getInstance(app).getDownloadedList().get(0));
		return Robolectric
				.buildActivity(DownloadedManageActivity.class, new Intent(app, DownloadedManageActivity.class).putExtra("index", 0))
				.setup().get();
	}

	/**
	 * Clicks OK on the most recent dialog, then idles so the deletion it triggers finishes.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadingOneChapterEndsInItsFileRowAndDownloadedAlbum() throws Exception {
		final DownloadListActivity list = openList();
		// Tapping one row's status icon queues only chapter 1.
		rows(list).getChildAt(0).findViewById(R.id.download_status_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("开始下载第一回", ShadowToast.getTextOfLatestToast());
		await(() -> finished("m1001_1"));
		await(() -> list.items.get(0).state == DownloadState.DOWNLOADED);
		assertArrayEquals(mp3, Files.readAllBytes(new File(AppSettings.getAudioFile("m1001_1")).toPath()));
		// Exactly one downloadMediaForListen request was made for the single chapter.
		assertEquals(1, server.calls("downloadMediaForListen").size());

		ListView albums = pageList(downloadTab(0), 0);
		assertEquals(1, albums.getAdapter().getCount());
		TextView title = find(albums.getChildAt(0), R.id.title);
		assertEquals("西游记", title.getText().toString());
	}

	@Test
	public void selectedChaptersAreAllQueuedAndDownloadedOnesCannotBeSelected() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reports a mounted external volume with 1000 blocks in total, 1000 free and 1000
		// available, so the storage check behind the download button has stats to read.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		DownloadListActivity list = openList();
		// Chapter 3 is marked downloaded in the item list before edit mode opens.
		list.items.get(2).state = DownloadState.DOWNLOADED;
		list.findViewById(R.id.download_edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = rows(list);
		// a chapter selected and deselected again leaves nothing of its size behind
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		// Clicks rows 0, 1 and 2. Row 1 was toggled off above, so it is selected again, and the
		// downloaded row 2 refuses selection. The shown size is therefore items 0 and 1 only.
		for (int i = 0; i < 3; i++) {
			rows.performItemClick(rows.getChildAt(i), i, 0);
		}
		assertFalse(list.items.get(2).selected);
		String size = FileSizeFormat.formatSize(list.items.get(0).fileSize + list.items.get(1).fileSize);
		// The summary begins with the selected size formatted by FileSizeFormat, followed by a
		// full-width comma.
		assertTrue(((TextView) list.findViewById(R.id.txt_buy_info)).getText().toString().startsWith("已选" + size + "，"));
		list.findViewById(R.id.btn_download).performClick();
		// The button finishes the screen at once; the two chapters then download in the
		// background.
		assertTrue(list.isFinishing());
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		await(() -> finished("m1001_1") && finished("m1001_2"));
		// One stored state for each of the two selected chapters.
		assertEquals(2, SearchHistoryStore.getInstance(app).getDownloadStates().size());
	}

	@Test
	public void withoutWifiAndWifiOnlyItRefuses() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		// Mobile network with wifi-only set: the tap must only toast, leaving the chapter at
		// DEFAULT and nothing stored.
		new AppSettings(app).setOnlyWifi(true);
		DownloadListActivity list = openList();
		rows(list).getChildAt(0).findViewById(R.id.download_status_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.err_no_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadState.DEFAULT, list.items.get(0).state);
		assertTrue(SearchHistoryStore.getInstance(app).getDownloadStates().isEmpty());
	}

	@Test
	public void downloadingTaskPausesAndResumesFromItsPartialFile() throws Exception {
		final int half = mp3.length / 2;
		final CountDownLatch gate = new CountDownLatch(1);
		final List<String> ranges = new ArrayList<String>();
		// Port 0 lets the system pick a free port, read back below.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", x -> {
			String range = x.getRequestHeaders().getFirst("Range");
			// Records each request's Range header, with "null" when it is absent.
			ranges.add(String.valueOf(range));
			// Reads the start offset N from "bytes=N-…"; a request without Range starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			// The declared length is always the rest of the file from the offset, even when the
			// first response only sends half of it before blocking.
			x.sendResponseHeaders(range == null ? 200 : 206, mp3.length - from);
			OutputStream out = x.getResponseBody();
			try {
				// Without Range this writes bytes 0 to half and then waits on the gate. With Range
				// it writes everything from the offset to the end.
				out.write(mp3, from, range == null ? half - from : mp3.length - from);
				out.flush();
				if (range == null) {
					gate.await();
					// Only reached once the gate opens; if the app has already closed the
					// connection, this write throws into the catch below.
					out.write(mp3, half, mp3.length - half);
				}
				out.close();
			} catch (Exception e) {
				// the app hung up on pause
			}
		});
		slow.start();
		try {
			final File file = new File(AppSettings.getAudioFile("m1001_1"));
			AudioInfo audio = chapter(1, "http://127.0.0.1:" + slow.getAddress().getPort() + "/m1001_1.mp3");
			// As at start-up (MainActivity.onResume), the downloading list is loaded before a task is added.
			ThemeManager.getInstance(app).getDownloadingList();
			// true means the download was accepted; 0 is the chapter's index.
			assertTrue(ThemeManager.getInstance(app).download(audio, album(), 0));
			// Exactly half on disk means the first response is blocked at the gate.
			await(() -> file.length() == half);

			FragmentActivity host = downloadTab(1);
			final ListView tasks = pageList(host, 1);
			// Waits for DOWNLOADING so that the tap below pauses the task rather than starting it.
			await(() -> ThemeManager.getInstance(app).getDownloadingList().get(0).getState() == TaskState.DOWNLOADING);
			tasks.getChildAt(0).findViewById(R.id.iv_download_state).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The gate opens only after the pause, so the rest of the first response cannot reach
			// the file, which must stay at half.
			gate.countDown();
			await(() -> "已暂停".equals(((TextView) find(tasks.getChildAt(0), R.id.tv_state)).getText().toString()));
			assertEquals(half, file.length());
			assertFalse(SearchHistoryStore.getInstance(app).hasDownloaded("m1001_1"));

			tasks.getChildAt(0).findViewById(R.id.iv_download_state).performClick();
			await(() -> finished("m1001_1"));
			// The resumed request starts at the saved half, with the end written as the file
			// length.
			assertEquals("bytes=" + half + "-" + mp3.length, ranges.get(ranges.size() - 1));
			assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
		} finally {
			// Opens the gate in every case so that a blocked handler thread can end and stop(0)
			// returns.
			gate.countDown();
			slow.stop(0);
		}
	}

	@Test
	public void aTaskQueuedAtStartPausesWhenTapped() throws Exception {
		// the server takes the request and never answers, so no engine event sets the task's state
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			AudioInfo audio = chapter(1, "http://127.0.0.1:" + silent.getLocalPort() + "/m1001_1.mp3");
			// Stores the chapter as a pending download, and auto-download lets checkDownloads
			// queue it.
			SearchHistoryStore.getInstance(app).saveDownloading(Collections.singletonList(audio), album());
			new AppSettings(app).setAutoDownload(true);
			// as at start-up (MainActivity.onResume)
			ThemeManager.getInstance(app).checkDownloads();
			DownloadTask task = ThemeManager.getInstance(app).getDownloadingList().get(0);
			pageList(downloadTab(1), 1).getChildAt(0).findViewById(R.id.iv_download_state).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The tap moves the task to PAUSE even though the engine never reported a state.
			assertEquals(TaskState.PAUSE, task.getState());
		}
	}

	@Test
	public void aChapterWithoutUrlsDownloadsFromTheChapterAction() throws Exception {
		AudioInfo audio = chapter(3, null);
		// With no tags the chapter has no URL, so the download must come from the server's
		// downloadchapter action.
		audio.tags.clear();
		ThemeManager.getInstance(app).download(audio, album(), 2);
		await(() -> !server.calls("downloadchapter").isEmpty());
		assertEquals("m1001_3", server.calls("downloadchapter").get(0).get("chapterid"));
	}

	@Test
	public void deletingAChapterRemovesFileAndRowAndClearingAllEmptiesTheTab() throws Exception {
		AlbumItem album = album();
		// Two chapters of one album object, at indexes 0 and 1, give a single album row on the
		// tab.
		for (int i = 1; i <= 2; i++) {
			ThemeManager.getInstance(app).download(chapter(i, null), album, i - 1);
		}
		await(() -> finished("m1001_1") && finished("m1001_2"));
		FragmentActivity host = downloadTab(0);
		assertEquals(1, pageList(host, 0).getAdapter().getCount());

		DownloadedManageActivity manage = manageFirstAlbum();
		ListView tracks = find(manage.getWindow().getDecorView(), R.id.listview);
		// The first track's action icon opens the delete dialog; confirming it removes the file,
		// the stored state and the row.
		tracks.getChildAt(0).findViewById(R.id.track_action_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm();
		assertFalse(new File(AppSettings.getAudioFile("m1001_1")).exists());
		assertFalse(SearchHistoryStore.getInstance(app).getDownloadStates().containsKey("m1001_1"));
		assertEquals(1, tracks.getAdapter().getCount());

		// Clearing all removes the remaining chapter's file and every stored album, and shows the
		// empty view.
		host.findViewById(R.id.btn_clear_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm();
		assertEquals(0, pageList(host, 0).getAdapter().getCount());
		assertEquals(View.VISIBLE, host.findViewById(R.id.tv_empty).getVisibility());
		assertFalse(new File(AppSettings.getAudioFile("m1001_2")).exists());
		assertTrue(SearchHistoryStore.getInstance(app).getAlbumItems().isEmpty());
	}

	@Test
	public void theDeleteDialogsDeleteTheirOwnEntryAfterTheListShifted() throws Exception {
		for (int i = 1; i <= 2; i++) {
			ThemeManager.getInstance(app).download(chapter(i, null), album(), i - 1);
		}
		await(() -> finished("m1001_1") && finished("m1001_2"));
		DownloadedManageActivity manage = manageFirstAlbum();
		ListView tracks = find(manage.getWindow().getDecorView(), R.id.listview);
		// Opens the dialog for the second track, m1001_2. Removing track 0 then shifts it to index
		// 0, yet confirming must still delete m1001_2.
		tracks.getChildAt(1).findViewById(R.id.track_action_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the track before goes while the dialog is open
		ThemeManager.getInstance(app).deleteTrack(0, 0);
		confirm();
		assertFalse(new File(AppSettings.getAudioFile("m1001_2")).exists());
		assertTrue(ThemeManager.getInstance(app).getDownloadedList().isEmpty());

		List<DownloadTask> tasks = ThemeManager.getInstance(app).getDownloadingList();
		// Adds tasks for chapters 3 to 5 straight to the downloading list, without starting them.
		for (int i = 3; i <= 5; i++) {
			DownloadTask task = new DownloadTask();
			task.setChapter(chapter(i, null));
			tasks.add(task);
		}
		FragmentActivity host = downloadTab(1);
		// Opens the dialog for row 1, chapter 4. deleteTask(0) removes chapter 3, and confirming
		// removes chapter 4, which leaves chapter 5.
		pageList(host, 1).getChildAt(1).findViewById(R.id.download_action_area).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ThemeManager.getInstance(app).deleteTask(0);
		confirm();
		assertEquals(1, tasks.size());
		assertEquals("m1001_5", tasks.get(0).getChapterId());
	}

	@Test
	public void aDownloadedChapterPlaysFromItsFile() throws Exception {
		ThemeManager.getInstance(app).download(chapter(2, null), album(), 1);
		await(() -> finished("m1001_2"));
		DownloadedManageActivity manage = manageFirstAlbum();
		ListView tracks = find(manage.getWindow().getDecorView(), R.id.listview);
		// Clicking a track sets the application's play album to that chapter and album name, then
		// starts PlayActivity.
		tracks.performItemClick(tracks.getChildAt(0), 0, 0);
		Intent started = shadowOf(manage).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
		AlbumInfo record = app.getPlayAlbum();
		assertEquals("m1001_2", record.chapterId);
		assertEquals("西游记", record.name);
		assertTrue(ThemeManager.getInstance(app).isDownloaded(record.chapterId));

		Robolectric.buildActivity(PlayActivity.class, started).setup();
		await(() -> shadowOf(app).peekNextStartedService() != null);
		String file = "file://" + AppSettings.getAudioFile("m1001_2");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(file, start.getStringArrayListExtra("url").get(0));

		// its download deleted, the chapter picked again in the play list plays from the server
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Removes the download of album 0's first audio; the broadcast then makes the service
		// start again with the server URL for that chapter.
		ThemeManager.getInstance(app).deleteDownload(ThemeManager.getInstance(app).getAlbumAudios(0).get(0));
		app.sendBroadcast(new Intent("broadcast_change_file").putExtra("play_url", file).putExtra("index", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(server.baseUrl() + "/audio/m1001_2.mp3"),
				shadowOf(app).getNextStartedService().getStringArrayListExtra("url"));
		service.destroy();
	}
}
