/*
 * A seek bar that draws a bold red text label near its top edge, centered at the horizontal
 * position of the current progress. onSizeChanged lowers the paint's text size from 18 toward 10
 * until the label fits the width less 12px of side padding. onDraw draws the label after the
 * normal bar.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarWithText extends SeekBar {

	protected String text = "aaaaaa";
	protected Paint paint;
	private final int margin = 6;// 第一个字距离两边的间距
	private final int sidePadding = margin * 2;// 两边padding之和
	private final int maxTextSize = 18;
	private final int minTextSize = 10;

	public SeekBarWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public SeekBarWithText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.RED);// 画笔为红色
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text.length() == 0)
			return;
		canvas.save();
		int barWidth = getWidth() - sidePadding;
		int barHeight = getHeight();

		float textWidth = paint.measureText("1234567");
		float currentTextWidth = paint.measureText(text);
		// The progress fraction times the padded width gives the label's center x. With progress
		// 30 of 100 on a 312px-wide view, this is 0.3 × 300 = 90px.
		double filledNum = (double) getProgress()/(double) getMax();
		int w = (int) (filledNum * barWidth);
		int textHeight = (int) (Math.abs(paint.ascent()) + paint.descent() + 1);
		int thumbOffset = getThumbOffset();
		int bottom = getPaddingBottom();
		int top = getPaddingTop();

		paint.setTextSize(18);
		canvas.drawText(text, (int) (w - currentTextWidth / 2), textHeight, paint);

		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 控制绘制文本的大小，最大为18px，最小为10px
		int barWidth = w - sidePadding;
		int textSize = maxTextSize;
		paint.setTextSize(textSize);
		// The size drops one step at a time. At 10 the loop stops even if the text still
		// overflows.
		while (paint.measureText(text) > barWidth && textSize > minTextSize) {
			textSize--;
			paint.setTextSize(textSize);
		}
	}
}
