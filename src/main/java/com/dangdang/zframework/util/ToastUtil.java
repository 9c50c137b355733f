/*
 * Shows short toasts through one shared Toast and one shared text view, both created lazily from
 * the BaseApplication instance and reused, so each new message just replaces the text on the same
 * toast. The class also converts dip values to pixels and hides the soft keyboard for the focused
 * view of an activity.
 */
package com.dangdang.zframework.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.R;
import com.dangdang.zframework.view.DDTextView;

public final class ToastUtil {

	/**
	 * Shared across all calls and created together, so they are either both null or both set in
	 * normal use.
	 */
	private static Toast toast;

	private static TextView toastView;

	public static int dipToPx(final Context ctx, float dipValue) {
		if (ctx != null) {
			float scale = ctx.getResources().getDisplayMetrics().density;
			// The added 0.5 rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 pixels,
			// where plain truncation would give 4.
			return (int) (dipValue * scale + 0.5f);
		}
		// Without a context the dip value is returned truncated, as if density were 1.
		return (int) dipValue;
	}

	public static void showDefaultToast() {
		showToastResId(R.string.system_inner_error_tip);
	}

	/**
	 * 显示默认Toast
	 * 
	 * @param resId
	 */
	public static void showToastResId(int resId) {
		// Checks only toast, relying on toastView having been created alongside it by either show
		// method.
		if (toast == null) {
			BaseApplication app = BaseApplication.getInstance();
			toast = new Toast(app);
			toastView = new DDTextView(app);
			toastView.setGravity(Gravity.CENTER);
			toastView.setBackgroundResource(R.drawable.toast_frame);
			toast.setView(toastView);
		}
		// setText with an int loads the string resource, so resId must name a string.
		toastView.setText(resId);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 隐藏键盘
	 */

	public static void hideKeyboard(Context context) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				// The context must be an Activity with a focused view; otherwise the cast or null
				// focus throws and the exception is only printed.
				inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示默认Toast
	 * 
	 * @param msg
	 */
	public static void showToast(String msg) {
		showToastMessage(msg);
	}

	/**
	 * 显示Toast
	 * 
	 * @param msg
	 */
	public static void showToastMessage(String msg) {
		// Checks both fields before building, so a missing view alone also triggers recreation of
		// the shared pair.
		if (toast == null || toastView == null) {
			BaseApplication app = BaseApplication.getInstance();
			toast = new Toast(app);
			toastView = new DDTextView(app);
			toastView.setGravity(Gravity.CENTER);
			toastView.setBackgroundResource(R.drawable.toast_frame);
			toast.setView(toastView);
		}
		toastView.setText(msg);

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
