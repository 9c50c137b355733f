/*
 * Loading view that inflates the progress_loading layout, with its message hidden until setMessage
 * is given a positive id.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dangdang.zframework.R;

public final class ProgressLoadingView extends BaseLoadingView {

    public ProgressLoadingView(Context context) {
        super(context);
    }

    /**
     * Does nothing, since this view holds no animation or drawable of its own to release.
     */
    @Override
    public final void stop() {
    }

    @Override
    protected final void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.progress_loading, null);
        messageView = (TextView) view.findViewById(R.id.tv);
        // The message starts hidden; setMessage makes it visible.
        messageView.setVisibility(View.GONE);
    }
}
