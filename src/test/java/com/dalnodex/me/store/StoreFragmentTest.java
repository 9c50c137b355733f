/*
 * Robolectric tests that host StoreFragment in MainActivity's main_content area, fed by a local
 * StandInServer whose base URL is written into the app settings before the activity is built. Each
 * test first waits until the RecFragment and ListFragment child pages have views. It then clicks
 * or drags, and checks either the intent of the next started activity or the number of calls the
 * server saw. The helpers share one pattern: page() finds a child page by class, waitFor() polls
 * while idling the main looper, and next() idles the looper before taking the started intent.
 */
package com.dalnodex.me.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.MainActivity;
import com.dalnodex.me.select.ColumnActivity;
import com.dalnodex.me.select.DetailActivity;
import com.dalnodex.me.select.RankActivity;
import com.dalnodex.me.select.TypeActivity;
import com.dalnodex.stub.StandInServer;
import com.dangdang.zframework.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native store hosted the way the app hosts its tabs (replaceFragment into MainActivity's
 * content area), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    private StandInServer server;
    private MainActivity host;
    private StoreFragment store;

    @Before
    public void hostStore() throws Exception {
        server = StandInServer.start();
        // pointAppSettings runs before buildActivity, so the settings already hold the server's
        // URL when the activity and the store start.
        StandInServer.pointAppSettings(server.baseUrl());
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        store = new StoreFragment();
        host.replaceFragment(store, R.id.main_content);
        // Child pages arrive asynchronously and page() returns null until each is added with a
        // view, so the tests can use both pages afterwards without null checks.
        waitFor(() -> page(RecFragment.class) != null && page(ListFragment.class) != null);
    }

    @After
    public void stop() {
        server.stop();
        // The application keeps its request manager in a static; release it as the app does on exit.
        ((BaseApplication) RuntimeEnvironment.getApplication()).release(false);
    }

    @Test
    public void storeShowsBannersBlocksRanksAndOpensThem() throws Exception {
        RecFragment rec = page(RecFragment.class);
        // Waits for every section the assertions read: both banner lists, the first item title of
        // both tabs, and a first category row that already holds four children.
        waitFor(() -> rec.focusBanner.banners != null && rec.adBanner.banners != null
                && text(rec.selectedTab, R.id.tv0).length() > 0 && text(rec.girlTab, R.id.tv0).length() > 0
                && rec.categoryBar.getChildCount() > 0 && ((ViewGroup) rec.categoryBar.getChildAt(0)).getChildCount() == 4);
        assertEquals(3, rec.focusBanner.banners.size());
        assertEquals(4, rec.adBanner.banners.size());
        assertEquals("西游记", text(rec.selectedTab, R.id.tv0));
        assertEquals("小编精选", text(rec.selectedTab, R.id.title));

        // Each click is followed by next(), which idles the looper and takes the oldest unread
        // started intent, so each assertion sees the intent of that click and not an earlier one.
        rec.selectedTab.findViewById(R.id.item0).performClick();
        assertEquals(DetailActivity.class.getName(), next().getComponent().getClassName());
        rec.selectedTab.findViewById(R.id.more).performClick();
        Intent column = next();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("ts_selected", column.getStringExtra("column"));

        // The category bar holds rows, and the first child of the first row is the first category,
        // a TextView whose click is expected to open TypeActivity with the category key in the
        // "type" extra.
        View category = ((ViewGroup) rec.categoryBar.getChildAt(0)).getChildAt(0);
        assertEquals("古典名著", ((TextView) category).getText().toString());
        category.performClick();
        Intent type = next();
        assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("c_classic", type.getStringExtra("type"));

        ListFragment ranks = page(ListFragment.class);
        waitFor(() -> ranks.playTab.items != null && ranks.searchTab.items != null);
        assertEquals(4, ranks.playTab.items.size());
        ranks.playTab.findViewById(R.id.title).performClick();
        Intent rank = next();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("热听榜", rank.getStringExtra("title"));
        assertEquals("tingshu_play", rank.getStringExtra("type"));
    }

    @Test
    public void categoryPageOpensTheCategoryList() throws Exception {
        // Clicking the category tab changes the shown child page; the test waits for TypeFragment
        // to have a view and four items, then expects the orange tab marker shown and the red one
        // gone.
        store.getView().findViewById(R.id.field_type_layout).performClick();
        waitFor(() -> page(TypeFragment.class) != null && page(TypeFragment.class).items.size() == 4);
        TypeFragment types = page(TypeFragment.class);
        assertEquals(View.VISIBLE, store.getView().findViewById(R.id.tab_text_orange).getVisibility());
        assertEquals(View.GONE, store.getView().findViewById(R.id.tab_text_red).getVisibility());
        GridView grid = types.refreshView.getRefreshableView();
        // Position 1 is the second grid item, whose title and key the assertions expect in the
        // extras.
        grid.performItemClick(null, 1, 0);
        Intent type = next();
        assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("神怪志异", type.getStringExtra("title"));
        assertEquals("c_tale", type.getStringExtra("type"));
    }

    @Test
    public void pullDownReloadsTheSections() throws Exception {
        RecFragment rec = page(RecFragment.class);
        // Waits for the first load to finish its three block calls and its banners, so a later
        // count of six means the blocks were fetched exactly once more.
        waitFor(() -> server.calls("block").size() == 3 && rec.focusBanner.banners != null);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, a move to y 400 and an up there, all with one timestamp, make a 390-pixel
        // downward drag on the refresh view.
        rec.refreshView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rec.refreshView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        rec.refreshView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> server.calls("block").size() == 6 && server.calls("column").size() == 8);
    }

    /**
     * Returns the first child fragment of the given class that already has a view; it returns null
     * while the store is not added, while getFragments() is null, or while no such page exists.
     */
    private <T extends Fragment> T page(Class<T> type) {
        if (store.isAdded() && store.getChildFragmentManager().getFragments() != null) {
            for (Fragment f : store.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    /**
     * Idling first runs any start posted by the click before the shadow's queue of started
     * activities is read.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Polls at most 1500 times with 20 ms sleeps, about 30 seconds, idling the main looper each
     * round so posted work and delivered responses run; if the condition is still false
     * afterwards, the test fails with "timed out".
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
