/*
 * Feeds a ListView with user evaluations, one row per EvalutedoctInfo, using the view-holder
 * pattern. A recycled row keeps its looked-up child views in its tag, so findViewById runs only
 * when a row is first inflated. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.EvalutedoctInfo;

import java.util.List;

/**
 * 用户评价列表适配器
 */
public class EvalutedoctAdapter extends BaseAdapter {

	/**
	 * Scratch reference reused by getView; every call reassigns it before use.
	 */
	ViewHolder holder = null;
	private List<EvalutedoctInfo> mListData;
	private LayoutInflater mInflater;

	public EvalutedoctAdapter(Context context, List<EvalutedoctInfo> data) {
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
			holder = new ViewHolder();
			// Inflated with a null parent, so layout_* attributes on the row's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.evalutedoct_item, null);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_add_date = (TextView) convertView.findViewById(R.id.tv_add_date);
			holder.tv_evaluate_result = (TextView) convertView.findViewById(R.id.tv_evaluate_result);
			holder.tv_ask_number = (TextView) convertView.findViewById(R.id.tv_ask_number);
			holder.star = (RatingBar) convertView.findViewById(R.id.star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvalutedoctInfo item = mListData.get(position);
		holder.tv_username.setText(item.username);
		holder.tv_add_date.setText(item.add_date);
		holder.tv_evaluate_result.setText(item.getEvaluate());
		// Prefixes the consultation number with its label; a null business_no shows as the text
		// null.
		holder.tv_ask_number.setText("咨询号：" + item.business_no);
		holder.star.setRating(item.getRate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_username;
		TextView tv_add_date;
		TextView tv_evaluate_result;
		TextView tv_ask_number;
		RatingBar star;
	}
}
