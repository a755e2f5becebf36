/*
 * A full-screen, slightly see-through guide dialog owned by an activity. Tapping the guide image
 * stores in "first_pref" that the income screen's first visit has been seen, then closes the
 * dialog.
 */
package com.galvoro.app.doct.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvoro.app.doct.R;

public class InComeDlg extends Dialog {

	public Activity context;
	public ImageView iv_guide;

	public InComeDlg(Activity context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		setOwnerActivity(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_dlg);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// 0.9 alpha lets the screen underneath show through faintly.
		wl.alpha = 0.9f;
		getWindow().setAttributes(wl);
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		iv_guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isIncomeFragmentFirstIn", false);
				// commit writes synchronously, so the flag is stored before the dialog is
				// dismissed.
				editor.commit();
				dismiss();
			}
		});
	}

}
