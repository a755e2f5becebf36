/*
 * Feeds a ListView of Province rows. It reuses recycled views through a holder tag, shows each
 * province description, and highlights the row whose position equals the index set by
 * setSelectItem. It reads the activity's own province list, so refreshes follow
 * notifyDataSetChanged.
 */
package com.galvoro.app.doct.view.qa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.Province;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter {
	/** 上下文 */
	private ProvinceListActivity context;

	/** 数据源 */
	private List<Province>         mData;

	private LayoutInflater         mInflater;
	ViewHolder_SJ                  holder = null;
	/**
	 * Starts at 0, so the first province is highlighted before any tap. This matches the activity
	 * choosing the first province by default.
	 */
	private int                    mIndexSel  =0;

	public ProvinceListAdapter(ProvinceListActivity bodyPartListActivity,
			List<Province> mListData) {
		this.context = bodyPartListActivity;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(bodyPartListActivity);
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

	public void setSelectItem(int selectItem) {
		mIndexSel = selectItem;
	}

	/** 初始化 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated only when no recycled view is offered. Reused views bring their holder
		// back through the tag.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_one_row_item, null);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		
		Province province = mData.get(position);
		holder.tv_label.setText(province.provinceDesc);
		
		// Both branches set a background so a recycled view never keeps another row's highlight.
		if(position == mIndexSel){
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		}else{
			convertView.setBackgroundResource(R.drawable.list_mid_2);
		}
		
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_label;
	}
}
