/*
 * A draggable round button that lives in its own window and is moved through the system
 * WindowManager, using layout params held by the application object. Touch handling tells a tap
 * from a drag. Once the finger moves more than 20dp from the press point, the gesture becomes a
 * drag and each move repositions the window; otherwise release calls performClick. The inner image
 * view is exposed so callers can set its content.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

/**
 * 播放时，显示到左上角的小悬浮播放按钮
 * 
 */
public final class FloatingButton extends RelativeLayout {
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private MyImageView imageView;

	private float touchX;
	private float touchY;
	private float downRawX;
	private float downRawY;
	private float rawX;
	private float rawY;
	private boolean moved = false;
	private int touchSlop;

	public FloatingButton(final Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// updatePosition edits this application-held object in place, so every holder of the same
		// object sees the new position.
		layoutParams = ((MyApplication) getContext().getApplicationContext())
				.getLayoutParams();

		imageView = new MyImageView(context);
		int size = ToastUtil.dipToPx(context, 54);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(CENTER_IN_PARENT);
		this.addView(imageView, params);

		touchSlop = ToastUtil.dipToPx(context, 20);
		Drawable bg = ThemeManager.getInstance(context).getDrawable("play_bg_normal");
		if (bg == null) {
			setBackgroundResource(R.drawable.float_play_bg);
		} else {
			this.setBackgroundDrawable(bg);
		}
	}

	private void updatePosition() {
		// 以左上角为原点定位悬浮窗
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Subtracting the in-view touch offset keeps the finger on the same spot of the button.
		// Pressing at (10,12) and moving to an adjusted raw point of (200,300) puts the window at
		// (190,288).
		layoutParams.x = (int) (rawX - touchX);
		layoutParams.y = (int) (rawY - touchY);

		windowManager.updateViewLayout(this, layoutParams);
	}

	public final MyImageView getImageView() {
		return imageView;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		try {
			rawX = event.getRawX();
			rawY = event.getRawY() - 25;// 25是系统状态栏的高度
			Log.i("currP", "currX" + rawX + "====currY" + rawY);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = rawX;
				downRawY = rawY;
				touchX = event.getX();// View内的X坐标
				touchY = event.getY();// View内的Y坐标
				Log.i("startP", "startX" + touchX + "====startY" + touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				// Once moved is set, every later MOVE keeps dragging, even if the finger returns
				// inside the slop, until UP resets it.
				if (Math.abs(rawX - downRawX) > touchSlop
						|| Math.abs(rawY - downRawY) > touchSlop || moved) {
					moved = true;
					updatePosition();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (moved) {
					updatePosition();
				} else {
					performClick();
				}
				moved = false;
				touchX = touchY = downRawX = downRawY = 0;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The event is always consumed, even after a caught exception, so the parent never
		// receives it.
		return true;
	}
}
