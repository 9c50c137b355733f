package com.dalnodex.me.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.model.MsgItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryStoreTest {
    private SearchHistoryStore store;

    /** Drops the process-wide helpers so each test opens its own database. */
    public static SearchHistoryStore freshStore() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DatabaseHelper) helper.get(null)).close();
        }
        for (Class<?> c : new Class<?>[] { SearchHistoryStore.class, DatabaseHelper.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return SearchHistoryStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        store = freshStore();
    }

    static AlbumInfo record(String mediaId, String chapterId, int index) {
        AlbumInfo info = new AlbumInfo();
        info.mediaId = mediaId;
        info.name = "专辑" + mediaId;
        info.chapterId = chapterId;
        info.subtitle = "第" + index + "章";
        info.chapterIndex = index;
        info.tags = new ArrayList<String>(Arrays.asList("http://h/" + chapterId + ".mp3"));
        return info;
    }

    @Test
    public void listeningHistoryKeepsOneRowPerAlbumNewestFirstWithTheCurrentChapter() {
        assertTrue(store.saveFavorite(record("m1", "c1", 0), 1000));
        assertTrue(store.saveFavorite(record("m2", "c9", 0), 2000));
        assertEquals(false, store.saveFavorite(record("m1", "c3", 2), 3000));

        List<AlbumInfo> records = store.getFavorites();
        assertEquals(2, records.size());
        AlbumInfo first = records.get(0);
        assertEquals("m1", first.mediaId);
        assertEquals("专辑m1", first.name);
        assertEquals("c3", first.chapterId);
        assertEquals("第2章", first.subtitle);
        assertEquals(2, first.chapterIndex);
        assertEquals(Arrays.asList("http://h/c3.mp3"), first.tags);
        assertEquals("m2", records.get(1).mediaId);

        // the detail screen finds the record with the album's favourite state
        store.updateStoreState("m1", 1);
        assertEquals(1, store.getFavorites().get(0).isFavor);
        assertEquals("c3", store.getAlbum("m1", 1).chapterId);
        assertNull(store.getAlbum("m3", 0));

        store.deleteFavorite("m2");
        assertEquals(1, store.getFavorites().size());
    }

    @Test
    public void searchWordsAreNewOrExistingNewestFirstAndCleared() {
        assertEquals(1, store.saveWord("三国"));
        assertEquals(1, store.saveWord("红楼梦"));
        assertEquals(0, store.saveWord("三国"));
        assertEquals(Arrays.asList("三国", "红楼梦"), store.getHistory());
        store.clear();
        assertTrue(store.getHistory().isEmpty());
    }

    @Test
    public void messagesAreSavedUnreadAndMarkedRead() {
        store.saveMessage("上新", "新书上架", "http://h/page.html", 0, "7");
        store.saveMessage("专辑", "好书推荐", "s100", 1, "8");
        assertEquals(2, store.getMsgCount());

        List<MsgItem> list = store.getMsgList();
        assertEquals("8", list.get(0).msgId);
        assertEquals("s100", list.get(0).url);
        assertEquals(1, list.get(0).type);
        assertEquals(0, list.get(0).status);

        store.markRead("8");
        assertEquals(1, store.getMsgCount());
        assertEquals(1, store.getMsgList().get(0).status);
    }

    static LoginInfo login(String id, String name, LoginType type) {
        LoginInfo info = new LoginInfo();
        info.openId = id;
        info.nickname = name;
        info.token = "t-" + id;
        info.avatar = "http://h/" + id + ".png";
        info.loginType = type;
        return info;
    }

    @Test
    public void loginsAreSavedOnceAndListedNewestFirst() {
        store.saveLoginInfo(login("u1", "甲", LoginType.DD));
        store.saveLoginInfo(login("w1", "乙", LoginType.WX));
        store.saveLoginInfo(login("u2", "丙", LoginType.DD));
        store.saveLoginInfo(login("u1", "甲2", LoginType.DD));

        LoginInfo saved = store.getLoginInfo("w1", LoginType.WX);
        assertEquals("乙", saved.nickname);
        assertEquals("t-w1", saved.token);
        assertEquals("http://h/w1.png", saved.avatar);
        assertNull(store.getLoginInfo("w1", LoginType.QQ));

        List<LoginInfo> history = store.getHistoryList();
        assertEquals(2, history.size());
        assertEquals("甲2", history.get(0).nickname);
        assertEquals("u2", history.get(1).openId);

        store.deleteHistory(history.get(0));
        assertEquals(1, store.getHistoryList().size());
    }
}
