package com.dalnodex.me;

import com.dalnodex.me.db.DatabaseHelper;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.util.ImageLoader;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.me.util.UpgradeManager;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.network.download.DownloadEngine;

import java.lang.reflect.Field;

/**
 * The app under test (robolectric.properties): each test starts as a new process would, without
 * the singletons an earlier test's application left in the shared classes, then runs the real
 * start-up.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Each class's static "instance" is set to null before the real start-up runs. A class
        // without that field stops the start with IllegalStateException, so no old state can
        // survive.
        for (Class<?> c : new Class<?>[] {BaseApplication.class, ThemeManager.class, SearchHistoryStore.class,
                DatabaseHelper.class, DownloadEngine.class, ImageLoader.class, UpgradeManager.class}) {
            try {
                Field field = c.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Must come after the reset so that start-up builds new singletons.
        super.onCreate();
    }
}
