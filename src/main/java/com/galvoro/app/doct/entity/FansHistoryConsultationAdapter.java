/*
 * List adapter that renders a fan's consultation history as a timeline. Each getView call inflates
 * a fresh row, fills date, type, question and status text from the item, and styles the connector
 * images by whether the row is last. The list is held by reference and must be non-null.
 */
package com.galvoro.app.doct.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoro.app.doct.R;

import java.util.List;

public class FansHistoryConsultationAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes to the caller's list show up after notifyDataSetChanged.
	 */
	private List<fansHistoryConsultation4Json.HistorypageData> mListData;
	private LayoutInflater mInflater;
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Shared field overwritten on every getView call; it keeps no state across rows.
	 */
	ViewHolder holder = null;

	public FansHistoryConsultationAdapter(Context context,
			List<fansHistoryConsultation4Json.HistorypageData> listData) {
		this.context = context;
		this.mListData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mListData.size();
	}

	public fansHistoryConsultation4Json.HistorypageData getItem(int position) {
		return mListData.get(position);
	}

	/**
	 * Row id is simply the position.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so every call inflates a new row with a null parent and builds a new
	 * holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		fansHistoryConsultation4Json.HistorypageData ct = mListData.get(position);

		holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.fans_history_list_item, null);

		holder.fanshis_add_date = (TextView) view
				.findViewById(R.id.fanshis_add_date);
		holder.fanshis_add_date.setText(ct.add_date);

		holder.fanshis_type_desc = (TextView) view
				.findViewById(R.id.fanshis_type_desc);
		holder.fanshis_type_desc.setText(ct.type_desc);

		holder.fanshis_question = (TextView) view
				.findViewById(R.id.fanshis_question);
		holder.fanshis_question.setText(ct.question);

		holder.fanshis_status = (TextView) view
				.findViewById(R.id.fanshis_status);
		holder.fanshis_status.setText(ct.status_desc);

		ImageView group_tiao = (ImageView) view.findViewById(R.id.group_tiao);
		ImageView group_dian = (ImageView) view.findViewById(R.id.group_dian);
		
		// For three items only position 2 is last: its connector line is hidden and its dot turns
		// red. Other rows show the line and keep the layout's default dot image.
		if (mListData.size() - 1 == position) {
			group_tiao.setVisibility(View.INVISIBLE);
			group_dian.setImageResource(R.drawable.icon_ball_red);
		} else {
			group_tiao.setVisibility(View.VISIBLE);
		}

		return view;
	}
	public class ViewHolder {

		public TextView fanshis_add_date;
		public TextView fanshis_type_desc;
		public TextView fanshis_question;
		public TextView fanshis_status;
	}
}
