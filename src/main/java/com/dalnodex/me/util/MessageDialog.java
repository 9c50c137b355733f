/*
 * Wraps a dialog that shows one message with OK and cancel buttons. setClickListener stores one
 * listener, and show attaches it to both buttons, so it must be set before show. That listener
 * must tell the buttons apart by view id (R.id.ok or R.id.cancel). dismiss closes and forgets the
 * current dialog.
 */
package com.dalnodex.me.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dangdang.zframework.util.ScreenInfo;
import com.dalnodex.me.R;

/**
 * 消息对话框的封装
 */
public final class MessageDialog {

	private Dialog dialog;

	private TextView messageView;

	private View.OnClickListener clickListener;
	
	/**
	 * A dialog that exists but is no longer showing, e.g. one closed by an outside touch, keeps
	 * its reference until the next show replaces it.
	 */
	public final void dismiss() {
		if (dialog == null)
			return;
		if (dialog.isShowing()) {
			this.messageView = null;
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	public final void show(Activity context, String message) {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.msg_dialog);
		// ColorDrawable(0) makes the window background fully transparent, so only the layout's own
		// background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Width is 80% of the screen width, e.g. 864 px on a 1080 px screen; y = -50 lifts the
		// centered dialog 50 px above center.
		wl.width = (int) (ScreenInfo.getInstance(context).getWidth() * 0.8);
		wl.y = -50;
		window.setAttributes(wl);
		messageView = (TextView) dialog.findViewById(R.id.message);
		// The text is left as the layout's default when the message is null or the view is
		// missing.
		if (messageView != null && message != null)
			messageView.setText(message);
		dialog.findViewById(R.id.ok).setOnClickListener(clickListener);
		dialog.findViewById(R.id.cancel).setOnClickListener(clickListener);
		dialog.show();
	}

	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
