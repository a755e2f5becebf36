package com.solsanix.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.solsanix.app.MyCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框
 */
public class DateTimePickDialogUtil {
	private Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 选今天及以前的日期，初始为 initDate（yyyy-MM-dd）；点确定回调 yyyy-MM-dd。由调用方 show()
	 */
	public AlertDialog datePicKDialogBefore(String initDate, final MyCallback<String> callback) {
		final DatePicker picker = new DatePicker(activity);
		Calendar c = Calendar.getInstance();
		Date init = DateUtil.getDate(initDate, "yyyy-MM-dd");
		if (init != null) {
			c.setTime(init);
		}
		picker.setMaxDate(System.currentTimeMillis());
		picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity).setTitle("选择日期").setView(picker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback(String.format("%04d-%02d-%02d", picker.getYear(),
								picker.getMonth() + 1, picker.getDayOfMonth()));
					}
				}).setNegativeButton("取消", null).create();
	}
}
