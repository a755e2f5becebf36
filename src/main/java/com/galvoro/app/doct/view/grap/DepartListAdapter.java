/*
 * Feeds a list view with one text row per parent department, showing each entry's dep_name and
 * drawing one row, chosen by index, with a highlighted background. The adapter keeps the caller's
 * list itself rather than a copy, so later changes to that list appear once the view is told the
 * data changed. setSelectItem only stores the index, and the highlight moves when the rows are
 * next redrawn.
 */
package com.galvoro.app.doct.view.grap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.ParentDepartListData;

import java.util.List;

/**
 * 科室列表适配器
 * 
 */
public class DepartListAdapter extends BaseAdapter {
	private ReferralActivity context;

	private LayoutInflater mInflater;

	private List<ParentDepartListData> mData;
	ViewHolder_SJ holder = null;

	/**
	 * Starts at 0, so the first row is highlighted until setSelectItem is called. An index outside
	 * the list highlights no row.
	 */
	private int mIndexSel = 0; // 默认选择 ID 位置

	public DepartListAdapter(ReferralActivity bodyPartListActivity,
			List<ParentDepartListData> mListData) {
		context = bodyPartListActivity;
		mData = mListData;

		mInflater = LayoutInflater.from(bodyPartListActivity);
	}

	@Override
	public int getCount() {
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

	public void setSelectItem(int index) {
		mIndexSel = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered. A recycled row already
		// carries its holder in its tag, so findViewById runs once per row view.
		if (null == convertView) {
			holder = new ViewHolder_SJ();

			convertView = mInflater.inflate(R.layout.list_one_row_item, null);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// The background is set in both branches because a recycled view may still carry the
		// highlight from the position it showed before.
		if (position == mIndexSel) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_mid_2);
		}

			ParentDepartListData item = mData
					.get(position);

			holder.tv_label.setText(item.dep_name);

		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_label;
	}
}
