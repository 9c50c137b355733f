package com.dangdang.zframework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A {@link GridView} that can be pulled to refresh. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        // MODE_BOTH: pulls in both directions.
        super(context);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is null when PullToRefreshBase calls this, so the grid gets no XML attributes.
        return new GridView(context, attrs);
    }
}
