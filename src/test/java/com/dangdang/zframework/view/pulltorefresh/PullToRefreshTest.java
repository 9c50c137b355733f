package com.dangdang.zframework.view.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

    private static void drag(PullToRefreshBase<?> view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullsTellTheListenerUntilComplete() {
        final List<String> calls = new ArrayList<String>();
        PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.init();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh() {
                calls.add("up");
            }
        });

        drag(view, 10, 600);
        drag(view, 600, 10);
        assertEquals("[down]", calls.toString());

        view.onRefreshComplete();
        drag(view, 600, 10);
        drag(view, 300, 310);
        assertEquals("[down, up]", calls.toString());
    }
}
