/*
 * A two-button dialog for a bank card that forwards the left and right actions to the owning
 * Activity through IDialogOnclickInterface. The dialog does not dismiss itself; the Activity's
 * callbacks decide what happens next.
 */
package com.galvoro.app.doct.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galvoro.app.doct.R;

/**
 * 银行卡操作弹出框：左边按钮设为默认，右边按钮删除。flag为1（已是默认卡）时不显示左边按钮。
 * 宿主activity须实现IDialogOnclickInterface。
 */
public class BankLongClickDlg extends Dialog {

	public interface IDialogOnclickInterface {
		void leftOnclick();

		void rightOnclick();
	}

	private Activity context;
	private int flag;

	public BankLongClickDlg(Activity context, int theme) {
		// Defaults flag to 0, which keeps the left button visible.
		this(context, theme, 0);
	}

	public BankLongClickDlg(Activity context, int theme, int flag) {
		super(context, theme);
		this.context = context;
		this.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_long_click_dialog);
		View text_left = findViewById(R.id.text_left);
		text_left.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
		// The cast happens on each click, so an Activity that lacks the interface fails with
		// ClassCastException only when a button is pressed.
		text_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IDialogOnclickInterface) context).leftOnclick();
			}
		});
		findViewById(R.id.text_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IDialogOnclickInterface) context).rightOnclick();
			}
		});
	}
}
