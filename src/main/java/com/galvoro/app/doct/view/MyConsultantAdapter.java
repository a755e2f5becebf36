/*
 * Binds each consultant record in the shared list to a row showing name, age, sex and two counts,
 * plus two buttons: one opens AskOrderListActivity for that patient, the other opens
 * ListRiskPersonActivity. Rows are reused through a ViewHolder kept as the view tag, and the row
 * at selectItem gets a gray background.
 */
package com.galvoro.app.doct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.MyConsultInfo;
import com.galvoro.app.doct.view.my.AskOrderListActivity;

import java.util.List;

public class MyConsultantAdapter extends BaseAdapter {
	/**
	 * -1 means no row is highlighted; changed through setSelectItem.
	 */
	private int selectItem = -1;

	private Context context;

	private LayoutInflater mInflater;
	/**
	 * The owning activity adds to and clears this list, then calls notifyDataSetChanged.
	 */
	private List<MyConsultInfo> mListData;
	ViewHolder holder = null;

	public MyConsultantAdapter(Context context,
			List<MyConsultInfo> data) {
		this.context = context;
		mListData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_my_consultant_rows, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_age = (TextView) convertView
					.findViewById(R.id.tv_age);
			holder.tv_sex = (TextView) convertView
					.findViewById(R.id.tv_sex);
			holder.tv_assess_number = (TextView) convertView
					.findViewById(R.id.tv_assess_number);
			holder.tv_ask_number = (TextView) convertView
					.findViewById(R.id.tv_ask_number);
			holder.btn_ask_info = (Button) convertView.findViewById(R.id.btn_ask_info);
			holder.btn_highrisk_info = (Button) convertView
					.findViewById(R.id.btn_highrisk_info);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			// Listeners are replaced on every bind so a recycled row opens the patient it now
			// shows, not the one it was first made for.
			final MyConsultInfo b = mListData.get(position);
			
			holder.tv_name.setText(b.name);
			holder.tv_age.setText(b.age + "岁");
			// gender_code 1 shows male; any other value shows female.
			holder.tv_sex.setText(b.gender_code==1 ? "男" : "女");
			holder.tv_assess_number.setText(b.advevalnum);
			holder.tv_ask_number.setText(b.advnum);
			holder.btn_ask_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context, AskOrderListActivity.class);
					intent.putExtra("patient_id", b.patient_id);
					context.startActivity(intent);
				}
			});

			holder.btn_highrisk_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context, ListRiskPersonActivity.class);
					context.startActivity(intent);
				}
			});

		// The background is set in both branches so a recycled row that was highlighted does not
		// keep the gray color.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.color.gray_1);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_white_gray);
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_sex;
		public TextView tv_assess_number;
		public TextView tv_ask_number;
		public Button btn_ask_info;
		public Button btn_highrisk_info;

	}
}
