/*
 * Full-screen, slightly transparent guide dialog that steps through three images on tap. The
 * invite-user image leads to the article image, which leads to the invite-doctor image, and
 * tapping that one dismisses the dialog.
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

public class AllAskDlg extends Dialog {
	public Activity context;
	public ImageView iv_guide_invite_user;
	public ImageView iv_guide_article;
	public ImageView iv_guide_invite_doc;

	public AllAskDlg(Activity context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		// Registering the owner lets getOwnerActivity return the same activity that is held in
		// context.
		this.setOwnerActivity(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.all_ask_dlg);

		WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes();
		// An alpha of 0.9 lets the screen behind show faintly through the guide.
		lp.alpha = 0.9f;
		this.getWindow().setAttributes(lp);

		this.iv_guide_invite_user = (ImageView) this
				.findViewById(R.id.iv_guide_invite_user);
		this.iv_guide_article = (ImageView) this
				.findViewById(R.id.iv_guide_article);
		this.iv_guide_invite_doc = (ImageView) this
				.findViewById(R.id.iv_guide_invite_doc);
		this.iv_guide_invite_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Records in "first_pref" that the user-center guide has been seen; commit writes
				// the change synchronously before the next step is shown.
				SharedPreferences spf = context.getSharedPreferences(
						"first_pref", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = spf.edit();
				editor.putBoolean("isUserCenterFragmentFirstIn", false);
				editor.commit();
				
				// After each step exactly one guide image is left visible.
				iv_guide_invite_user.setVisibility(View.INVISIBLE);
				iv_guide_article.setVisibility(View.VISIBLE);
				iv_guide_invite_doc.setVisibility(View.INVISIBLE);

			}
		});
		this.iv_guide_article.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				iv_guide_invite_user.setVisibility(View.INVISIBLE);
				iv_guide_article.setVisibility(View.INVISIBLE);
				iv_guide_invite_doc.setVisibility(View.VISIBLE);
			}
		});
		this.iv_guide_invite_doc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AllAskDlg.this.dismiss();

			}
		});

	}
}
