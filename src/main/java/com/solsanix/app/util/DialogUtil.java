package com.solsanix.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoro.app.doct.R;
import com.solsanix.app.MyCallback;
import com.solsanix.app.widget.CustomProgressDialog;

import java.util.List;

/**
 * 全局共用的加载框、提示和对话框；可在任意线程调用，界面操作都放到 UI 线程执行
 */
public class DialogUtil {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static CustomProgressDialog progressDialog;

	private static void onUiThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			HANDLER.post(r);
		}
	}

	/** 显示唯一的加载框，替换之前的 */
	public static void showProgress(final Context context) {
		onUiThread(new Runnable() {
			public void run() {
				closeProgress();
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				try {
					progressDialog = CustomProgressDialog.createDialog(context);
					progressDialog.show();
				} catch (RuntimeException e) {
					progressDialog = null;
					LogMe.e("DialogUtil", e.getMessage());
				}
			}
		});
	}

	public static void dismissProgress() {
		onUiThread(new Runnable() {
			public void run() {
				closeProgress();
			}
		});
	}

	private static void closeProgress() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (RuntimeException e) {
				// 所属界面已关闭
			}
			progressDialog = null;
		}
	}

	/** 网络不可用的提示 */
	public static void showMyToast(final Context context) {
		onUiThread(new Runnable() {
			public void run() {
				View v = LayoutInflater.from(context).inflate(R.layout.toast_my, null);
				((TextView) v.findViewById(R.id.tv_toast)).setText("网络不可用，请检查网络设置");
				Toast toast = new Toast(context);
				toast.setView(v);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static void showToasMsg(final Context context, final String msg) {
		onUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToasMsgAsyn(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 只有“确定”的提示框，点确定回调 true；callback 可为 null */
	public static void showAlert(final Activity activity, final String msg, final MyCallback<Boolean> callback) {
		onUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (callback != null) {
									callback.onCallback(true);
								}
							}
						}).show();
			}
		});
	}

	/** 确定/取消对话框，回调 true 或 false */
	public static void showAlertYesOrNoOnUIThread(final Activity activity, final String msg,
			final MyCallback<Boolean> callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onCallback(true);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onCallback(false);
							}
						}).show();
			}
		});
	}

	/** 在 anchor 下方弹出选项列表（显示 toString()），选中后回调该项 */
	public static <T> void showFloatMenu(View anchor, Activity activity, final List<T> list,
			final MyCallback<T> callback) {
		final ListPopupWindow popup = new ListPopupWindow(activity);
		popup.setAdapter(new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, list));
		popup.setAnchorView(anchor);
		popup.setModal(true);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popup.dismiss();
				callback.onCallback(list.get(position));
			}
		});
		popup.show();
	}
}
