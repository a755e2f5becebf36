/*
 * Renders SortModel rows and shows a letter header above a row only where its sort letter differs
 * from the previous row's. The input must already be grouped by letter for each header to appear
 * once. The list is held by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.galvoro.app.doct.view.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsanix.app.component.sortList.SortModel;
import com.galvoro.app.doct.R;

import java.util.List;

/**
 * 药品/检查条目列表（已按首字母排序）：首字母变化处显示字母标题，下面名称和副标题
 */
public class SearchByTextAdapter extends BaseAdapter {

	private List<SortModel> mListData;
	private LayoutInflater mInflater;

	public SearchByTextAdapter(Context context, List<SortModel> list) {
		this.mListData = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_drug, null);
		}
		SortModel item = mListData.get(position);
		TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		// A null letter is shown as an empty header.
		String letter = item.sortLetters == null ? "" : item.sortLetters;
		// The first row always gets a header. For letters A, A, B, headers appear on rows 0 and 2
		// only.
		if (position == 0 || !letter.equals(mListData.get(position - 1).sortLetters)) {
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(letter);
		} else {
			// Recycled views may still show an old header, so it must be hidden explicitly here.
			tv_catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tv_subTitle)).setText(item.remark);
		return convertView;
	}
}
