/*
 * Draws each salary record as a row with net salary, tax and date. It reads straight from the list
 * passed in, so the caller's additions appear after notifyDataSetChanged. A new row looks up its
 * text views once and keeps them in a ViewHolder_SJ stored as the row's tag.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.DoctBalance4json;
import com.galvoro.app.doct.entity.IssuingRecords;

import java.util.List;

public class ListIssuingRecordAdapter extends BaseAdapter {

	private Context context;
	private List<IssuingRecords> mData;
	private LayoutInflater mInflater;
	ViewHolder_SJ holder = null;
	public DoctBalance4json.DoctBalance d;
	public String totals;

	public ListIssuingRecordAdapter(Context context,
			List<IssuingRecords> mListData) {
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Follows the shared list's current size, so it changes as the activity appends pages.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when there is no recycled view. A recycled view brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_item_issuing, null);

			holder.real_salary = (TextView) convertView
					.findViewById(R.id.tv_real_salary);
			holder.tv_personal_tax = (TextView) convertView
					.findViewById(R.id.tv_personal_tax);
			holder.tv_do_date = (TextView) convertView
					.findViewById(R.id.tv_do_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		IssuingRecords t = mData.get(position);

		holder.real_salary.setText(t.real_salary);
		// The tax is wrapped in a label, e.g. a personal_tax of "12.5" shows "(含税费 12.5)".
		holder.tv_personal_tax.setText("(含税费 " + t.personal_tax + ")");
		holder.tv_do_date.setText(t.do_date);

		return convertView;
	}

	/**
	 * Holds one row's text views so scrolling does not repeat the findViewById lookups.
	 */
	public class ViewHolder_SJ {
		public TextView real_salary;
		public TextView tv_personal_tax;
		public TextView tv_do_date;

	}
}
