/*
 * Builds a bottom-anchored, full-width dialog around a view supplied by a subclass, and offers
 * show and dismiss that do nothing while no dialog exists. A subclass must call createDialog
 * before show has any effect. createDialog sizes and places the window, then passes the view to
 * bindContent so the subclass can wire up its listeners.
 */
package com.dalnodex.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalnodex.me.R;

public abstract class BaseDialog {
	protected Dialog dialog;

	public final void show() {
		if (dialog != null) {
			this.dialog.show();
		}
	}

	protected final void createDialog(final Activity context, final View v) {
		// If either argument is null, dialog stays null, so later show and dismiss calls do
		// nothing.
		if (context == null || v == null) {
			return;
		}
		dialog = new Dialog(context, R.style.small_dialog);
		dialog.setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = this.dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_anim);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The attributes object was edited in place above; this pushes it back to the window.
		this.dialog.onWindowAttributesChanged(lp);
		this.dialog.setCanceledOnTouchOutside(true);
		this.bindContent(v);
	}

	protected abstract void bindContent(View v);

	public final void dismiss() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}

	}

}
