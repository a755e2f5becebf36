/*
 * Dialog for creating, editing or deleting one clinic time slot of a doctor: the user picks a
 * clinic type with radio buttons and enters a place. The slot is then saved or deleted through
 * MySettingRoomService on a worker thread. The type passed in is turned into a code that
 * preselects a button, and later selections update scheduleType, the code that gets sent. After a
 * successful save or delete the PriorityListener runs on the UI thread; whatever the outcome, the
 * dialog is cancelled.
 */
package com.galvoro.app.doct.view.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.base.BaseDialog;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.service.MySettingRoomService;
import com.galvoro.app.doct.view.qa.CommonlyUsedTools;

import java.util.HashMap;
import java.util.Map;

public class MyWorkTimeAddDlg extends BaseDialog {
	private RadioGroup rg_type;
	private RadioButton rb_pt,rb_zj,rb_tx,rb_zk,rb_hz,rb_yj,rb_qt;
	private EditText et_work_place;
	private Button btn_cancel;
	private Button btn_ok;
	private Button btn_delete;

	private BaseActivity context;
	/**
	 * time is a slot code: "1", "2" and "3" become the morning, afternoon and evening labels sent
	 * as dayDesc.
	 */
	String doctId, week, time, dayDesc, workPlace, type, roomType, timeId;
	/**
	 * Type code sent to the server, from "0" to "6", one per radio button; it stays empty until a
	 * button is preselected or checked.
	 */
	String scheduleType = "";
	String place = "";

	public Map<String, String> typeMap = new HashMap<String, String>();

	private PriorityListener listener;

	public MyWorkTimeAddDlg(BaseActivity context, String doctId, String week,
			String time, String type, String place, String timeId,
			PriorityListener listener) {
		super(context);
		this.context = context;
		this.doctId = doctId;
		this.time = time;
		this.week = week;

		this.type = type;
		this.place = place;
		this.timeId = timeId;
		this.listener = listener;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_add_work_time);
		super.initTitle(0, "设置出诊信息", 4);
		
		// Preselection below needs roomType to be one of "0" to "6"; any other value leaves every
		// button unchecked and scheduleType empty.
		roomType = CommonlyUsedTools.getMZIDByTypeString(type);

		rg_type = (RadioGroup) super.findViewById(R.id.rg_type);
		rb_zj = (RadioButton) super.findViewById(R.id.rb_zj);
		rb_pt = (RadioButton) super.findViewById(R.id.rb_pt);
		rb_tx = (RadioButton) super.findViewById(R.id.rb_tx);
		rb_zk = (RadioButton) super.findViewById(R.id.rb_zk);
		rb_hz = (RadioButton) super.findViewById(R.id.rb_hz);
		rb_yj = (RadioButton) super.findViewById(R.id.rb_yj);
		rb_qt = (RadioButton) super.findViewById(R.id.rb_qt);
		
		if ("0".equals(roomType)) {
			scheduleType = "0";
			rb_pt.setChecked(true);
		} else if ("1".equals(roomType)) {
			scheduleType = "1";
			rb_zj.setChecked(true);
		} else if ("2".equals(roomType)) {
			scheduleType = "2";
			rb_tx.setChecked(true);
		} else if ("3".equals(roomType)) {
			scheduleType = "3";
			rb_zk.setChecked(true);
		} else if ("4".equals(roomType)) {
			scheduleType = "4";
			rb_hz.setChecked(true);
		} else if ("5".equals(roomType)) {
			scheduleType = "5";
			rb_yj.setChecked(true);
		} else if ("6".equals(roomType)) {
			scheduleType = "6";
			rb_qt.setChecked(true);
		}
		
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_zj.getId()) {
					scheduleType = "1";
					type = "专家门诊";
				} else if (checkedId == rb_pt.getId()) {
					scheduleType = "0";
					type = "普通门诊";
				} else if (checkedId == rb_tx.getId()) {
					scheduleType = "2";
					type = "特需门诊";
				} else if (checkedId == rb_zk.getId()) {
					scheduleType = "3";
					type = "专科门诊";
				} else if (checkedId == rb_hz.getId()) {
					scheduleType = "4";
					type = "会诊中心";
				} else if (checkedId == rb_yj.getId()) {
					// The night clinic is allowed only when time is "3". Otherwise the button is
					// unchecked again, and scheduleType and type keep their previous values.
					if (!"3".equals(time)) {

						Toast.makeText(context, "非晚上不能选夜间门诊", Toast.LENGTH_SHORT)
								.show();
						rb_yj.setChecked(false);
						return;
					} else {
						scheduleType = "5";
						type = "夜间门诊";
					}
				} else if (checkedId == rb_qt.getId()) {
					scheduleType = "6";
					type = "其他中心";
				}

			}
		});
		et_work_place = (EditText) super.findViewById(R.id.et_work_place);
		et_work_place.setText(place);
		btn_cancel = (Button) super.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		btn_ok = (Button) super.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addWorkTime();
			}
		});
		btn_delete = (Button) super.findViewById(R.id.btn_delete);
		// Delete is hidden when timeId is empty; a save then sends that empty timeId.
		if ("".equals(timeId)) {
			btn_delete.setVisibility(View.GONE);
		}
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scheduleDelete();
			}
		});
	}

	@Override
	protected void onRightBtnClicked() {
		cancel();
	}

	private void addWorkTime() {
		workPlace = et_work_place.getText().toString();

		if ("".equals(dayDesc)) {
			Toast.makeText(context, "传入的时间格式出错，请重新进入", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// With no selection, the code derived from the type passed in is used; if that is also
		// empty, the user is asked to pick a type.
		if ("".equals(scheduleType) || scheduleType == null) {
			scheduleType = roomType;
		}
		if ("".equals(scheduleType)) {
			Toast.makeText(context, "请选择出诊类型", Toast.LENGTH_SHORT).show();
			return;
		}
		DialogUtil.showProgress(context);
		// Example: time "2" sends "下午" (afternoon) as dayDesc; any value other than "1" to "3"
		// sends an empty string.
		if ("1".equals(time)) {
			dayDesc = "上午";
		} else if ("2".equals(time)) {
			dayDesc = "下午";
		} else if ("3".equals(time)) {
			dayDesc = "晚上";
		} else {
			dayDesc = "";
		}
		// Toasts are posted to the UI thread. The looper prepared here is quit at the end, so
		// the worker thread finishes.
		new Thread() {
			BaseBeanMy saveResult = null;

			public void run() {
				Looper.prepare();
				try {
					saveResult = MySettingRoomService.getInstance()
							.scheduleSave(doctId, week, dayDesc, workPlace,
									scheduleType, timeId);
					// Both outcomes show the server's msg; only a success triggers the listener
					// below.
					if (saveResult.success) {
						showToast(saveResult.msg);
					} else {
						showToast(saveResult.msg);
					}
				} catch (Exception e) {
					showToast("服务器返回的数据异常！");
					e.printStackTrace();
				}
				// Progress dismissal and cancel run after the call whether it succeeded, failed or
				// threw.
				DialogUtil.dismissProgress();
				cancel();
				if (saveResult != null && saveResult.success) {
					context.runOnUiThread(new Runnable() {
						public void run() {
							listener.refreshPriorityUI(saveResult.success, "");
						}
					});
				}

				Looper.myLooper().quit();
			}
		}.start();
	}

	private void scheduleDelete() {
		new Thread() {
			BaseBeanMy deleteResult = null;

			public void run() {
				Looper.prepare();
				try {
					deleteResult = MySettingRoomService.getInstance()
							.scheduleDelete(doctId, timeId);
					if (deleteResult.success) {
						showToast(deleteResult.msg);
					} else {
						showToast(deleteResult.msg);
					}
				} catch (Exception e) {
					showToast("服务器返回的数据异常！");
					e.printStackTrace();
				}
				DialogUtil.dismissProgress();
				cancel();
				if (deleteResult != null && deleteResult.success) {
					context.runOnUiThread(new Runnable() {
						public void run() {
							// For a delete, msg is week followed by time; for example, week "2"
							// and time "3" give "23".
							listener.refreshPriorityUI(deleteResult.success, week + time);
						}
					});
				}

				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * Can be called from any thread, because the toast is shown on the UI thread with LENGTH_LONG.
	 */
	private void showToast(final String msg) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Called on the UI thread.
	 */
	public interface PriorityListener {
		/**
		 * Both callers pass true for isSuccess; msg is empty after a save and is week plus time
		 * after a delete.
		 */
		public void refreshPriorityUI(boolean isSuccess, String msg);
	}

}
