/*
 * Lists a doctor's configured diseases by name, each row with a delete control. Deleting asks for
 * confirmation, calls DiseaseService on a background thread, and sends the outcome as a Message to
 * myHandler. The handler removes the row on success, shows the server or error text as a toast,
 * and redraws the list. mListData is the caller's list and is shortened in place.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.DiseaseSettingRes4Json;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.List;

/**
 * 设置主治疾病列表适配器
 * */

public class DiseaseSettingAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private List<DiseaseSettingRes4Json.SettedRecord> mListData;
	private LayoutInflater mInflater;
	/**
	 * Shared scratch holder; getView reassigns it on every call, so it only refers to the row
	 * being bound.
	 */
	ViewHolder_SJ holder = null;
	private int selectItem = -1;

	public DiseaseSettingAdapter(Context context,
			List<DiseaseSettingRes4Json.SettedRecord> list) {
		this.context = context;
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Row count follows mListData, so a removal in myHandler followed by notifyDataSetChanged
		// drops one row.
		return mListData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.disease_setting_rows, null);
			holder.tv_disea_name = (TextView) convertView
					.findViewById(R.id.tv_disea_name);
			
			holder.btn_cancle_disea = (TextView)convertView.findViewById(R.id.btn_cancle_disea);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		DiseaseSettingRes4Json.SettedRecord d = mListData.get(position);

		holder.tv_disea_name.setText(d.name);
		// The listener is rebound on each getView, so a recycled row deletes the record at its
		// current position.
		holder.btn_cancle_disea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(context)
				.setTitle("删除疾病")
				.setMessage("确定删除该疾病？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						DialogUtil.showProgress(context);
						new Thread() {
							DiseaseSettingRes4Json oc = null;
							public void run() {
								// A new Message has what 0 and arg2 0, so a failed delete still
								// reaches case 0; it only shows its text and removes no row.
								final Message message = new Message();
								// Toast text is carried in the message and shown by the handler.
								try {
									oc = DiseaseService.getInstance()
											.deleteDieaseById(mListData.get(position).doctor_id,mListData.get(position).id);
									if (oc.success) {
										// The handler removes this row before it redraws
										// the shortened list.
										message.arg1 = position;
										message.arg2 = 1;
										message.what = 0;
										message.obj = oc.msg;
									
									} else {
										message.obj = oc.msg;
									}
								} catch (Exception e) {
									message.obj = "服务器返回的数据异常！";
									e.printStackTrace();
								}finally{
									// Sent in finally so the handler runs whether the request
									// succeeded, failed or threw.
									myHandler.sendMessage(message);
								}
								DialogUtil.dismissProgress();
							}
						}.start();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		return convertView;
	}
	
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (msg.arg2 == 1) {
						// Removes by index arg1, the position captured when the row was bound.
						mListData.remove(msg.arg1);
					}
					if (msg.obj != null) {
						Toast.makeText(context, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
					}
					notifyDataSetChanged();
					break;
			}
			super.handleMessage(msg);
		}
	};

	public class ViewHolder_SJ {
		public TextView tv_disea_name;
		public TextView btn_cancle_disea;
	}
}
