package com.dangdang.zframework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A {@link WebView} that can be pulled to refresh. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is null when PullToRefreshBase calls this, so the web view keeps its defaults.
        return new WebView(context, attrs);
    }
}
