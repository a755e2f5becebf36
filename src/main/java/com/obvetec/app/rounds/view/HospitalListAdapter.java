/*
 * Backs a list view with a caller-supplied list of HospitalInfo, using the list position as item
 * id. The list is kept by reference, so changes the caller makes appear after
 * notifyDataSetChanged.
 */
package com.obvetec.app.rounds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetec.app.rounds.entity.HospitalInfo;
import com.galvoro.app.doct.R;

import java.util.List;

/**
 * 医院列表，每行显示医院名称
 */
public class HospitalListAdapter extends BaseAdapter {
	private List<HospitalInfo> mListData;
	private LayoutInflater mInflater;

	public HospitalListAdapter(Context context, List<HospitalInfo> list) {
		mListData = list;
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
		// A row is inflated only when no recycled view is passed in. The name is set on every
		// call, so a reused row never keeps a previous hospital's name.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.list_item_hospital, null);
		((TextView) convertView.findViewById(R.id.tv_hos_name)).setText(mListData.get(position).hospitalName);
		return convertView;
	}
}
