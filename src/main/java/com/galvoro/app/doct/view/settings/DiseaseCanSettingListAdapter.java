/*
 * Adapter that shows each disease's name from a list shared with the activity. It reuses row views
 * through a holder stored in the view tag and highlights the row at selectItem. getCount reads the
 * shared list's live size, so the activity's notifyDataSetChanged picks up appends and clears.
 * getItem always returns null and getItemId always returns 0.
 */
package com.galvoro.app.doct.view.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.DiseaseCanSettingRes4Json;

import java.util.List;

public class DiseaseCanSettingListAdapter extends BaseAdapter {

	private List<DiseaseCanSettingRes4Json.pageData> mListData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only ever refers to the most recently bound row.
	 */
	ViewHolder_SJ holder = null;
	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int selectItem = -1;
	
	public DiseaseCanSettingListAdapter(Context context,List<DiseaseCanSettingRes4Json.pageData> list) {
		this.context = context;
		mListData = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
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
        this.selectItem = selectItem;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view; its holder goes into the tag for
		// later reuse.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(
					R.layout.disease_can_setting_rows, null);
			holder.tv_disea_name = (TextView) convertView.findViewById(R.id.tv_disea_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		
		DiseaseCanSettingRes4Json.pageData d = mListData.get(position);
		holder.tv_disea_name.setText(d.name);
		
		// The else branch resets the background because a recycled row may still carry an earlier
		// highlight.
		if(position == selectItem){
			convertView.setBackgroundResource(R.color.gray_1);
        }else {
            convertView.setBackgroundResource(R.drawable.bg_white_gray);
        }
	
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_disea_name;
	}
}
