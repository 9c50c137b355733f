/*
 * Stacks a header spinner, the subclass's view and a footer spinner vertically. A vertical drag
 * past touch slop is taken from the child only when no refresh is running and the view cannot
 * scroll further in that direction. On release past the threshold, the matching spinner shows and
 * the listener is told once. refreshing stays true until onRefreshComplete, which blocks later
 * pulls.
 */
package com.dangdang.zframework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view. A vertical drag of more than 60dp while the view is at its top (pull
 * down) or at its bottom (pull up) tells the listener once, and a spinner shows above or below the
 * view until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Modes: pull down, pull up, or both. */
    public static final int MODE_PULL_DOWN = 1;
    /**
     * The modes are bit flags; MODE_BOTH is 1|2, so both direction checks pass.
     */
    public static final int MODE_PULL_UP = 2;
    public static final int MODE_BOTH = 3;

    private final int mode;
    private final T refreshableView;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    private boolean dragging = false;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, MODE_BOTH);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, truncated; at density 2.0 this is 120 px.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        // Called from this constructor, before the subclass's own field initializers run, so
        // implementations must not rely on their fields; attrs is always null here.
        refreshableView = createRefreshableView(context, null);
        LayoutParams bar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bar.gravity = Gravity.CENTER_HORIZONTAL;
        addView(header, bar);
        // Height 0 with weight 1 lets the view fill the space the spinners leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The footer gets its own copy of the layout params rather than sharing the header's.
        addView(footer, new LayoutParams(bar));
    }

    /** Makes the scrolling view this wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Readies the view for pulling; the mode given to the constructor decides the directions. */
    public void init() {
        onRefreshComplete();
    }

    /** Ends a refresh: hides the spinner and allows the next pull. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) being false means the view is at its top.
        return (mode & MODE_PULL_DOWN) != 0 && !refreshableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return (mode & MODE_PULL_UP) != 0 && !refreshableView.canScrollVertically(1);
    }

    private boolean pulls(float dy) {
        // && binds tighter than ||. With touchSlop 16 and the view at its top, dy 20 starts a pull
        // down, while dy 10 does not.
        return !refreshing && (dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the rest of the gesture from the child and routes it to
        // onTouchEvent, where the release is judged.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = pulls(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // dy is computed for every action; ACTION_DOWN ignores it and resets downY.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging) {
                dragging = pulls(dy);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging && !refreshing) {
                // Only the distance at release counts: with threshold 120 at the top, dy 130
                // refreshes the header, while dy 100 ends the drag with no refresh.
                if (dy >= threshold && canPullDown()) {
                    startRefresh(header);
                } else if (dy <= -threshold && canPullUp()) {
                    startRefresh(footer);
                }
            }
            dragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        // Returning true keeps this view receiving the gesture through to its release.
        return true;
    }

    private void startRefresh(ProgressBar bar) {
        // Set before the listener is called, so a listener that calls onRefreshComplete at once
        // clears it again.
        refreshing = true;
        bar.setVisibility(VISIBLE);
        if (listener != null) {
            if (bar == header) {
                listener.onPullDownToRefresh();
            } else {
                listener.onPullUpToRefresh();
            }
        }
    }
}
