package com.dalnodex.me.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.db.SearchHistoryStoreTest;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dangdang.zframework.network.download.DownloadEvent;
import com.dangdang.zframework.network.download.DownloadProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadRecordTest {

    static AudioInfo chapter(String id, int order) {
        AudioInfo audio = new AudioInfo();
        audio.audioId = id;
        audio.audioUrl = "第" + order + "章";
        audio.order = order;
        audio.tags = new ArrayList<String>(Arrays.asList("http://h/" + id + ".mp3"));
        return audio;
    }

    static DownloadEvent event(String url, long downloaded, long total) {
        DownloadEvent event = new DownloadEvent();
        event.url = url;
        event.progress = new DownloadProgress();
        event.progress.downloaded = downloaded;
        event.progress.total = total;
        return event;
    }

    @Test
    public void chaptersAreQueuedFinishedCountedDeletedAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchHistoryStore store = SearchHistoryStoreTest.freshStore();
        AlbumItem album = new AlbumItem();
        album.mediaId = "m1";
        album.name = "三国演义";
        album.artist = "主播";
        store.saveDownloading(Arrays.asList(chapter("a1", 0), chapter("a2", 1)), album);

        List<DownloadTask> queued = store.getDownloadTasks();
        assertEquals(2, queued.size());
        DownloadTask task = queued.get(1);
        assertEquals("a1", task.getChapterId());
        assertEquals("http://h/a1.mp3", task.getUrl());

        // the engine's events as the download manager's dispatcher reads them
        DownloadManager manager = new DownloadManager(app);
        manager.tasks.put(task.getUrl(), task);
        manager.listener.onError(event(task.getUrl(), 0, 1000));
        manager.listener.onProgress(event(task.getUrl(), 250, 1000));
        assertEquals(25, task.getDownloadedSize() * 100 / task.getTotalSize());
        manager.listener.onStart(event(task.getUrl(), 1000, 1000));

        Intent done = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("broadcast_download_auido_finish", done.getAction());
        assertEquals("a1", done.getStringExtra("id"));
        assertEquals("第0章", done.getStringExtra("name"));
        assertEquals("m1", done.getStringExtra("specialId"));

        assertTrue(store.hasDownloaded("a1"));
        assertFalse(store.hasDownloaded("a2"));
        assertEquals(Integer.valueOf(1), store.getDownloadCounts().get("a1"));
        assertEquals(Integer.valueOf(0), store.getDownloadCounts().get("a2"));
        List<AlbumItem> albums = store.getAlbumItems();
        assertEquals(1, albums.size());
        assertEquals("三国演义", albums.get(0).name);
        AudioInfo finished = albums.get(0).chapters.get(0);
        assertEquals(1000, finished.lastTime);
        assertEquals(DownloadState.DOWNLOADED, finished.state);
        assertEquals("m1", store.getDownloadedAlbum("a1").mediaId);
        assertEquals(1, store.getDownloadTasks().size());

        store.deleteDownload("a1");
        store.deleteAlbum("m1");
        assertTrue(store.getAlbumItems().isEmpty());
        // a chapter of the album is still downloading, so the album is still found when it ends
        store.markDownloadFinished("a2");
        assertEquals("三国演义", store.getDownloadedAlbum("a2").name);

        store.clearDownloads();
        store.clearDownloading();
        assertTrue(store.getAlbumItems().isEmpty());
        assertTrue(store.getDownloadTasks().isEmpty());
        assertTrue(store.getDownloadCounts().isEmpty());
    }
}
