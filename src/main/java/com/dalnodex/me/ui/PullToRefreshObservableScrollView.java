/*
 * A pull-to-refresh container whose inner scroll view is an ObservableScrollView. The inner view
 * gets the fixed id R.id.observable_scrollview, so other code can look it up by that id.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dangdang.zframework.view.pulltorefresh.PullToRefreshScrollView;
import com.dalnodex.me.R;

public final class PullToRefreshObservableScrollView extends
		PullToRefreshScrollView {

	public PullToRefreshObservableScrollView(Context context) {
		super(context, 2);
	}

	@Override
	protected final ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ObservableScrollView(context, attrs);
		scrollView.setId(R.id.observable_scrollview);
		return scrollView;
	}
}
