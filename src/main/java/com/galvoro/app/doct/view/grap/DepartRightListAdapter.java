/*
 * Feeds a list view with one text row per child department of a parent department, showing each
 * child's dep_name and highlighting the row at a stored index. The caller's list replaces the
 * empty default in the constructor and is kept by reference, so changes the caller makes to it
 * show up after a data-set change notification. setSelectItem only records the index, and rows
 * pick up the new highlight when they are redrawn.
 */
package com.galvoro.app.doct.view.grap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.ParentDepartListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 子科室列表适配器
 *
 */
public class DepartRightListAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater mInflater;

	/**
	 * The constructor replaces this empty default with its argument, so getCount and getView need
	 * the caller to pass a non-null list.
	 */
	private List<ParentDepartListData.ChildernDept> childrenData = new ArrayList<>();
	ViewHolder_SJ holder = null;

	/**
	 * Starts at 0, so the first child row is highlighted until setSelectItem chooses another. An
	 * index past the end highlights nothing.
	 */
	private int mIndexSel = 0; // 默认选择 ID 位置

	public DepartRightListAdapter(Context bodyPartListActivity,
								  List<ParentDepartListData.ChildernDept> childrenData) {
		context = bodyPartListActivity;
		this.childrenData = childrenData;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return childrenData.size();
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
		// A row is inflated only when nothing is recycled. Otherwise the holder stored in the
		// view's tag is reused, so the label is looked up once per row view.
		if (null == convertView) {
			holder = new ViewHolder_SJ();

			convertView = mInflater.inflate(R.layout.list_one_row_item, null);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// Both branches set a background so that a recycled row does not keep the highlight from
		// its earlier position.
		if (position == mIndexSel) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_mid_2);
		}

		ParentDepartListData.ChildernDept	item = childrenData.get(position);

		holder.tv_label.setText(item.dep_name);

		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_label;
	}
}
