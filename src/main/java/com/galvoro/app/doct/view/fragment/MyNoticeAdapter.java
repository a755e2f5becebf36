/*
 * Binds notice entries to rows that show title, date and content. Rows are recycled through
 * convertView, but the three child views are looked up again on every call rather than cached.
 */
package com.galvoro.app.doct.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.GetNoticeList4Json;

import java.util.List;

/**
 * 公告列表适配器：标题、日期、内容
 */
public class MyNoticeAdapter extends BaseAdapter {

	private List<GetNoticeList4Json.NoticeData> mListData;
	private LayoutInflater mInflater;

	public MyNoticeAdapter(Context context, List<GetNoticeList4Json.NoticeData> data) {
		this.mListData = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a fresh row; a recycled row is refilled below, so every field must
			// be set there or it would keep an earlier item's text.
			convertView = mInflater.inflate(R.layout.item_my_notice, null);
		}
		GetNoticeList4Json.NoticeData item = mListData.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.tv_add_date)).setText(item.add_date);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.content);
		return convertView;
	}
}
