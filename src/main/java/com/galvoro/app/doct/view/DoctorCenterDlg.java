/*
 * Shows a full-screen first-run guide over DoctCenterActivity; tapping its image writes false to
 * "isDoctCenterFirstIn" in "first_pref", so the guide does not show again, and closes the dialog.
 */
package com.galvoro.app.doct.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvoro.app.doct.R;

public class DoctorCenterDlg extends Dialog {
	public Activity context;
	public ImageView iv_guide;
	public DoctorCenterDlg(Activity context) {
		super(context,R.style.Dialog_Fullscreen);
		this.context = context;
		// Setting the owner activity ties the dialog to the activity that created it.
		setOwnerActivity(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_center_dlg);
		
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();  
		wl.alpha = 0.9f; //这句就是设置窗口里控件的透明度的．０.０全明，１.０不透明．  
		        this.getWindow().setAttributes(wl);
		
		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		iv_guide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses the same preference file and key that DoctCenterActivity reads; commit
				// writes them synchronously before the dialog closes.
				SharedPreferences sPrefer = context.getSharedPreferences("first_pref", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sPrefer.edit();
				editor.putBoolean("isDoctCenterFirstIn", false);
				editor.commit();
				dismiss();
			}
		});
	}
	
}
