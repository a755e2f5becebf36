package com.solsanix.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 从右向左滚动的单行文字：每 50 毫秒移动 speed 像素，滚完 circleTimes 遍后停在开头（小于 1 时一直滚动）
 */
public class MarqueeTextView extends TextView {
	private static final int FRAME = 50;
	private int circleTimes = 0;
	private int speed = 2;
	private int circles = 0;
	private float offset = 0;

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCircleTimes(int circleTimes) {
		this.circleTimes = circleTimes;
		circles = 0;
		offset = 0;
		invalidate();
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText().toString();
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		boolean running = circleTimes < 1 || circles < circleTimes;
		if (!running) {
			canvas.drawText(text, getPaddingLeft(), y, paint);
			return;
		}
		float textWidth = paint.measureText(text);
		canvas.drawText(text, getWidth() - offset, y, paint);
		offset += speed;
		if (offset > getWidth() + textWidth) {
			offset = 0;
			circles++;
		}
		postInvalidateDelayed(FRAME);
	}
}
