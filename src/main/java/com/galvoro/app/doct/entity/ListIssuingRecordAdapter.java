/*
 * Supplies an AdapterView with IssuingRecords rows, each drawn from list_item_issuing with real
 * salary, tax and date. The adapter keeps the list it was given rather than a copy, so later
 * changes to that list appear once the view is refreshed. getView reuses recycled rows through a
 * ViewHolder_SJ stored in each row's tag, so the three findViewById lookups run only when a row is
 * first inflated.
 */
package com.galvoro.app.doct.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;

import java.util.List;

public class ListIssuingRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<IssuingRecords> mData;
	private Context context;
	public DoctBalance4json.DoctBalance d;
	public String totals;

	/**
	 * Shared slot that every getView call reassigns; it only ever points at the holder of the row
	 * being bound.
	 */
	ViewHolder_SJ holder = null;

	public ListIssuingRecordAdapter(Context context,
			List<IssuingRecords> mListData) {
		super();
		this.context = context;
		this.mData = mListData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Row count follows the backing list's size at the moment of each call.
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			// Inflated with a null parent, so the root's layout_ attributes are not applied from
			// the list.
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


		IssuingRecords records = mData.get(position);
		holder.real_salary.setText(records.real_salary);
		// Tax is shown in brackets, e.g. a personal_tax of "12.00" becomes "(含税费 12.00)".
		holder.tv_personal_tax.setText("(含税费 "+records.personal_tax+")");
		holder.tv_do_date.setText(records.do_date);
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_personal_tax;
		public TextView real_salary;
		public TextView tv_do_date;
	}
}
