/*
 * Shows Hospital entries by name and holds the caller's list by reference, so changes to it need
 * notifyDataSetChanged. Recycled rows are refilled on each call, and the name view is looked up
 * again each time.
 */
package com.galvoro.app.doct.view.qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.Hospital;

import java.util.List;

/**
 * 医院列表适配器，每行显示医院名称
 */
public class HospitalListAdapter extends BaseAdapter {

	private List<Hospital> mListData;
	private LayoutInflater mInflater;

	public HospitalListAdapter(Context context, List<Hospital> mListData) {
		this.mListData = mListData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null parent means the row root's layout_* attributes are not applied.
			convertView = mInflater.inflate(R.layout.list_item_hospital, null);
		}
		((TextView) convertView.findViewById(R.id.tv_hos_name)).setText(mListData.get(position).hosName);
		return convertView;
	}
}
