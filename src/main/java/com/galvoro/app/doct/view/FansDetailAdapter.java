/*
 * Lists the members of a fan group, showing each one's remark or, when that is empty, their name,
 * with a control to edit the remark. Clicking the control stores the member's user_id in currentId
 * and opens a dialog. The confirm handler stores the typed text in newName and starts
 * saveFansNameTask, which reads both fields and the doctor id from the activity. Empty input keeps
 * the dialog open by clearing its private mShowing field through reflection, and each later close
 * sets the field back before dismissing. After a successful save the task asks MyFansActivity to
 * reload through loadGroupDetail.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.FansGroupDetail4Json;

import java.lang.reflect.Field;
import java.util.List;

public class FansDetailAdapter extends BaseAdapter{
	private MyFansActivity context;
	private LayoutInflater mInflater;
	private List<FansGroupDetail4Json.FansGroupDetail> mData;
	private int selectItem = -1 ;
	String newName;
	/**
	 * Kept in a field so the button handlers and the save task all reach the same dialog to reset
	 * mShowing and dismiss it.
	 */
	Dialog dialog;

	/**
	 * Set by the latest edit click and read when the save task runs.
	 */
	public String currentId = "";
	public int currentTopic = 0;

	public FansDetailAdapter(MyFansActivity context,
			List<FansGroupDetail4Json.FansGroupDetail> mListData) {

		this.context = context;
		mData = mListData;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder_SJ holder;

		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(
					R.layout.list_item_fansgroup_detail, null);

			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_group_name);
			// 修改
			holder.ll_modify = (LinearLayout) convertView
					.findViewById(R.id.ll_modify);

			holder.tv_modify_name = (TextView) convertView
					.findViewById(R.id.tv_modify_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// 修改备注的监听
		holder.ll_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取所点击用户姓名
				currentId = mData.get(position).user_id;

				String yname = mData.get(position).name;

				// 创建对话框 EditText
				LayoutInflater inflater = context.getLayoutInflater();
				View layout = inflater.inflate(R.layout.modify_name_dialog,
						(ViewGroup) context.findViewById(R.id.tel_dialog));
				final EditText etname = (EditText) layout
						.findViewById(R.id.etname);
				dialog = new AlertDialog.Builder(context).setTitle("请修改")
						.setView(layout)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int whichButton) {
								newName = etname.getText().toString();

								if (("").equals(newName)) {
									Toast.makeText(context, "请输入备注", Toast.LENGTH_LONG)
											.show();
									try {
										// The field is looked up on the superclass of the built
										// dialog's class. While it is false, the dismiss that
										// follows a button click finds the dialog already marked
										// closed, so the dialog stays on screen for another try.
										// If the reflection throws, the error is printed and the
										// dialog closes as usual.
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为false，表示对话框已关闭
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// 调用保存备注接口
									new saveFansNameTask().execute();
								}
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int whichButton) {
								// The cancel path has to set mShowing back to true, otherwise a
								// dialog kept open after an empty entry would ignore the dismiss
								// below.
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设为true，使对话框可以关闭
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialogInterface.dismiss();

							}
						}).create();
				dialog.show();
			}
		});

		FansGroupDetail4Json.FansGroupDetail dataitem = mData.get(position);

		// 设置备注名
		if ("".equals(dataitem.user_remark)) {
			holder.tv_name.setText(dataitem.name);
		} else {
			holder.tv_name.setText(dataitem.user_remark);
		}

		return convertView;
	}

	public class ViewHolder_SJ {
		// 名字 
		public TextView tv_name,  tv_modify_name;  

		public LinearLayout ll_modify;
	}

	private class saveFansNameTask extends AsyncTask<String, Void, Void> {

		private BaseBeanMy isSuc;

		@Override
		protected Void doInBackground(String... params) {
			DialogUtil.showProgress(context);

			try {
				// Any exception from the service is turned into a failed result that carries the
				// exception text, so onPostExecute always has a result to read.
				isSuc = SaveFansNameService.getInstance()
						.saveFansName(
								currentId,
								context.getCurrUserICare().doctorId,
								newName);
			} catch (Exception e) {
				isSuc = new BaseBeanMy(false, "接口异常!" + e.getMessage());
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();

			// Both branches reset mShowing and dismiss the dialog; only the success branch also
			// reloads the member list.
			if (!isSuc.success) {
				Toast.makeText(context, isSuc.msg, Toast.LENGTH_LONG).show();
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为true，使对话框可以关闭
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();

			} else {
				Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为true，使对话框可以关闭
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				// loadGroupDetail on the activity fetches the data again, so the new remark shows
				// once that reload finishes.
				context.loadGroupDetail();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
}
