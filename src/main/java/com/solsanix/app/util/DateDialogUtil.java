package com.solsanix.app.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solsanix.app.MyCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * 只能选今天及以后的日期，结果为 yyyy-MM-dd
 */
public class DateDialogUtil {

	/** 选中的日期写入 textView，初始为其中的日期 */
	public static void afterTodayAutoSetTextView(Activity activity, final TextView textView) {
		show(activity, textView.getText().toString(), new MyCallback<String>() {
			public void onCallback(String date) {
				if (!"".equals(date)) {
					textView.setText(date);
				}
			}
		});
	}

	/** 回调选中的日期，取消时回调 "" */
	public static void afterTodayDatePicKDialog(Activity activity, MyCallback<String> callback) {
		show(activity, null, callback);
	}

	private static void show(Activity activity, String initDate, final MyCallback<String> callback) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar c = Calendar.getInstance();
		Date init = DateUtil.getDate(initDate, "yyyy-MM-dd");
		if (init != null && !init.before(today.getTime())) {
			c.setTime(init);
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				callback.onCallback(String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMinDate(today.getTimeInMillis());
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				callback.onCallback("");
			}
		});
		dialog.show();
	}
}
