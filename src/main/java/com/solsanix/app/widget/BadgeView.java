/*
 * Shows short bold white text on a red, fully rounded background. When given a target that already
 * sits in a layout, it slips a FrameLayout between the target and its parent and pins itself to
 * the target's top-right corner. The shape drawable built here stays the background, so
 * setBadgeBackgroundColor recolours it in place.
 */
package com.solsanix.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把 target 包进一个 FrameLayout，在其右上角显示圆角底色的文字
 */
public class BadgeView extends TextView {
	private ShapeDrawable background;

	public BadgeView(Context context, View target) {
		super(context);
		// r is 8 dp in pixels: at density 2 it is 16, giving side padding of 8 and a minimum size
		// of 32 by 32, so a one-digit badge is a circle.
		float r = 8 * getResources().getDisplayMetrics().density;
		background = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
		background.getPaint().setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(12);
		setTypeface(Typeface.DEFAULT_BOLD);
		int p = (int) (r / 2);
		setPadding(p, 0, p, 0);
		setMinWidth((int) (2 * r));
		setMinHeight((int) (2 * r));
		setGravity(Gravity.CENTER);
		// With no target, or one not yet inside a ViewGroup, the badge stays unattached and the
		// caller must place it.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The index is read before removal so the box takes the target's exact slot and size
			// among its siblings. The target must leave its parent before the box can adopt it,
			// since a view has only one parent.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout box = new FrameLayout(context);
			parent.addView(box, index, lp);
			box.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			box.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
	}

	public void setBadgeBackgroundColor(int color) {
		background.getPaint().setColor(color);
		invalidate();
	}
}
