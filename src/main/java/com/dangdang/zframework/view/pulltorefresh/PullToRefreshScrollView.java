package com.dangdang.zframework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A {@link ScrollView} that can be pulled to refresh. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, int mode) {
        // mode is a combination of the MODE_ flags of PullToRefreshBase.
        super(context, mode);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is null when PullToRefreshBase calls this, so the scroll view gets no XML
        // attributes.
        return new ScrollView(context, attrs);
    }
}
