package com.dangdang.zframework.view.pulltorefresh;

/**
 * Told when the user pulls a {@link PullToRefreshBase} past its top (reload) or its bottom (load
 * more).
 */
public interface OnRefreshListener {

    /**
     * This is called on the UI thread once per pull; no other pull is taken until
     * onRefreshComplete.
     */
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
