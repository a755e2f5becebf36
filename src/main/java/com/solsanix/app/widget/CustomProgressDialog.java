/*
 * Builds a centred loading dialog from its own style and layout. Whenever its window gains or
 * loses focus, it starts the frame animation in the loadingImageView image.
 */
package com.solsanix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.galvoro.app.doct.R;

/**
 * 带转圈动画的加载对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * The animation starts here, not in createDialog, because a frame animation started before its
	 * window is shown may not run; a drawable that is not an AnimationDrawable is left alone.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Drawable d = ((ImageView) findViewById(R.id.loadingImageView)).getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}
}
