package com.dalnodex.me.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used so the app's own start-up does not run, and the store is built here
 * from scratch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryStoreTest {
    private SearchHistoryStore store;

    /** Drops the process-wide helpers so each test opens its own database. */
    public static SearchHistoryStore freshStore() throws Exception {
        // The old helper is closed before it is dropped, so its database is not left open.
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
        // This builds a new store on a new helper.
        return SearchHistoryStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        store = freshStore();
    }

    static LoginInfo login(String id, String name, LoginType type) {
        LoginInfo info = new LoginInfo();
        info.openId = id;
        info.nickname = name;
        // Token and avatar come from the id, so each saved row can be checked field by field.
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
        // Saving u1 again updates its row: the history has two rows, the updated u1 first and u2
        // second, and the WX login is not among them.
        store.saveLoginInfo(login("u1", "甲2", LoginType.DD));

        LoginInfo saved = store.getLoginInfo("w1", LoginType.WX);
        assertEquals("乙", saved.nickname);
        assertEquals("t-w1", saved.token);
        assertEquals("http://h/w1.png", saved.avatar);
        // The lookup matches both id and type, so the same id under QQ finds nothing.
        assertNull(store.getLoginInfo("w1", LoginType.QQ));

        List<LoginInfo> history = store.getHistoryList();
        assertEquals(2, history.size());
        assertEquals("甲2", history.get(0).nickname);
        assertEquals("u2", history.get(1).openId);

        // Deleting one history row leaves exactly one.
        store.deleteHistory(history.get(0));
        assertEquals(1, store.getHistoryList().size());
    }
}
