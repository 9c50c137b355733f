/*
 * A sliding on/off switch drawn from three bitmaps: an "on" track, an "off" track and a knob. Each
 * is loaded from the theme by name, with a bundled drawable as fallback. Touch moves update
 * touchX, which decides which track is drawn. Each release flips checked and notifies the
 * listener. setChecked also sets pendingToggle, which makes the next draw show the on state with
 * the knob at the right end.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

public class SlipPButton extends View implements View.OnTouchListener {
	private boolean checked = false;
	private boolean enabled = true;

	private boolean dragging = false;
	/**
	 * Set by setChecked. When true, the next onDraw draws the on track with the knob at
	 * rightRect.left and then clears it.
	 */
	private boolean pendingToggle;

	private boolean hasListener = false;

	private float touchX;
	private Rect leftRect;
	private Rect rightRect;

	private Bitmap closeBitmap;
	private Bitmap switchBitmap;
	private Bitmap openBitmap;

	private Paint paint = new Paint();
	private OnToggleListener listener;
	
	

	public SlipPButton(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipPButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipPButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}
	
	private Bitmap loadBitmap(int resId, String resName) {
		Bitmap bitmap = null;
		Drawable d = ThemeManager.getInstance(getContext()).getDrawable(resName);
		if (null != d) {
			bitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), resId);
		}
		return bitmap;
	}

	private void initBitmaps() {
		openBitmap = loadBitmap(R.drawable.on_off_primary_theme_on, "personal_open_btn");
		closeBitmap = loadBitmap(R.drawable.on_off_primary_theme_off, "personal_close_btn");
		switchBitmap = loadBitmap(R.drawable.on_off_primary_theme_slipper, "personal_switch_btn");

		// leftRect is the knob's width starting at x=0. rightRect is the same width, flush with
		// the off track's right edge. A 100px track with a 40px knob gives rightRect 60..100.
		leftRect = new Rect(0, 0, switchBitmap.getWidth(),
				switchBitmap.getHeight());
		rightRect = new Rect(closeBitmap.getWidth() - switchBitmap.getWidth(),
				0, closeBitmap.getWidth(), switchBitmap.getHeight());

		setOnTouchListener(this);
	}

	/**
	 * 设置滑动动作监听器
	 * @param l
	 */
	public final void setListener(OnToggleListener l){
		hasListener = true;
		this.listener = l;
	}
	
	/**
	 * Swaps in named theme images, falling back to the secondary-theme drawables, and recomputes
	 * both rects. It does not call invalidate, so the change shows on the next redraw.
	 */
	public final void setButtonImages(String openName,String closeName,String switchName){
		openBitmap = loadBitmap(R.drawable.on_off_secondary_theme_on, openName);
		closeBitmap = loadBitmap(R.drawable.on_off_secondary_theme_off, closeName);
		switchBitmap = loadBitmap(R.drawable.on_off_secondary_theme_slipper, switchName);
		
		leftRect = new Rect(0, 0, switchBitmap.getWidth(), switchBitmap.getHeight());
		rightRect = new Rect(closeBitmap.getWidth() - switchBitmap.getWidth(), 0, closeBitmap.getWidth(), switchBitmap.getHeight());
		
	}
	
	public final void setChecked(boolean isChecked){
		this.pendingToggle = isChecked;
		checked = isChecked;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// This first pass follows the last touch x, not checked. Below half the on-track width it
		// draws the off track, otherwise the on track; the branches below may draw the on track
		// over it.
		if (touchX < openBitmap.getWidth() / 2) {
			canvas.drawBitmap(closeBitmap, (getWidth() - closeBitmap.getWidth()) / 2,
					(getHeight() - closeBitmap.getHeight()) / 2, paint);
		} else {
			canvas.drawBitmap(openBitmap, (getWidth() - openBitmap.getWidth()) / 2,
					(getHeight() - openBitmap.getHeight()) / 2, paint);
		}

		float left;
		if (dragging) {
			if (touchX >= openBitmap.getWidth()) {
				left = openBitmap.getWidth() - switchBitmap.getWidth() / 2;
			} else if (touchX < 0) {
				left = 0;
			} else {
				left = touchX - switchBitmap.getWidth() / 2;
			}
		} else if (checked) {
			left = rightRect.left;
			canvas.drawBitmap(openBitmap, (getWidth() - openBitmap.getWidth()) / 2,
					(getHeight() - openBitmap.getHeight()) / 2, paint);
		} else {
			left = leftRect.left;
		}

		if (pendingToggle) {
			canvas.drawBitmap(openBitmap, (getWidth() - openBitmap.getWidth()) / 2,
					(getHeight() - openBitmap.getHeight()) / 2, paint);
			left = rightRect.left;
			pendingToggle = !pendingToggle;
		}

		// A knob position of 0 or less moves to the left edge of the centered track. One past the
		// track width less the knob width less 2 snaps to the right end. With a 200px view, a
		// 100px track and a 40px knob, left becomes 50 or 200 − 50 − 40 = 110.
		if (left <= 0) {
			left = (getWidth() - closeBitmap.getWidth()) / 2;
			canvas.drawBitmap(closeBitmap, (getWidth() - closeBitmap.getWidth()) / 2,
					(getHeight() - closeBitmap.getHeight()) / 2, paint);
		} else if (left > openBitmap.getWidth() - switchBitmap.getWidth() - 2) {
			left = (getWidth() - (getWidth() - closeBitmap.getWidth()) / 2) - switchBitmap.getWidth();
		}
		float top = (getHeight() - switchBitmap.getHeight()) / 2;
		canvas.drawBitmap(switchBitmap, left, top, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				touchX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				boolean current = checked;
				// Each release flips checked, however far the finger travelled, so current always
				// differs and a set listener fires on every release.
				if (checked) {
					checked = false;
				} else {
					checked = true;
				}
				if (hasListener) {
					if (current != checked) {
						listener.onChanged(checked);
					}
				}
				break;
			}
			invalidate();
		}
		return true;
	}

	/**
	 * Only gates onTouch; the View's own enabled state is left unchanged.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


}
