/*
 * A status placeholder that shows an image above a message for a loading state, plus a themed
 * retry button that callers get through getRetryView. setState stores the state. For EMPTY,
 * NO_NET, NET_404 and ERROR, it replaces the top compound drawable and the text. Any other state
 * is stored but leaves the current image and text in place.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.me.R;

/**
 * 加载过程中显示的信息提示
 * 
 */
public class TipView extends LinearLayout {

	private TextView messageView;
	private MyButton button;
	private LoadState state;

	public TipView(Context context) {
		super(context);
		initView(context);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes this LinearLayout the parent, so root is this
		// view and the lookups search its new children.
		View root = inflater.inflate(R.layout.tip_view, this, true);
		messageView = (TextView) root.findViewById(R.id.message);
		button = (MyButton) root.findViewById(R.id.confirm_button);
		button.setThemeTextColor(R.color.search_btn, "search_btn");
		button.setThemeBackground(R.drawable.down_btn_click_bg, "down_btn_click_bg");
	}

	public final LoadState getState() {
		return this.state;
	}

	public final void setState(LoadState state) {
		this.state = state;
		// A null state throws NullPointerException at this switch.
		switch (state) {

		case EMPTY:
			Drawable empty = getResources().getDrawable(
					R.drawable.data_null_image);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, empty, null, null);
			messageView.setText(R.string.empty_no_content_tip);
			break;
		case NO_NET:
			Drawable noNet = getResources().getDrawable(R.drawable.net_exception_image);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, noNet, null, null);
			messageView.setText(R.string.error_no_net_tip);
			break;
		case NET_404:
			Drawable notFound = getResources().getDrawable(R.drawable.page_404_image);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, notFound, null, null);
			messageView.setText(R.string.error_404_tip);
			break;
		case ERROR:
			Drawable error = getResources().getDrawable(R.drawable.error_data_image);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, error, null, null);
			messageView.setText(R.string.error_by_servername);
			break;
		default:
			break;
		}
	}

	/**
	 * The themed MyButton is returned typed as Button, and callers attach the retry handler to it.
	 */
	public final Button getRetryView() {
		return this.button;
	}
}
