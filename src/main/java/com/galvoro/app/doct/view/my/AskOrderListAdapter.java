/*
 * Binds consultation orders to rows of the order list. getView reuses a recycled row's ViewHolder
 * from its tag, or inflates askorder_item and caches its four text views. It then fills name,
 * status, question and date from the item at that position. setSelectItem marks one position for a
 * different background, and the initial -1 matches no row. The list is kept by reference, so items
 * the caller adds appear after notifyDataSetChanged.
 */
package com.galvoro.app.doct.view.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.AskOrderList;

import java.util.List;

public class AskOrderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AskOrderList> mListData;

	private Context context;

	/**
	 * Reassigned on every getView call and used only within that call.
	 */
	ViewHolder holder = null;
	private Bitmap bm = null;

	private int selectItem = -1;

	public AskOrderListAdapter(Context context, List<AskOrderList> data) {
		this.context = context;
		this.mListData = data;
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

	public void setSelectItem(int i) {
		this.selectItem = i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.askorder_item, null);
			holder.tv_askorderitemdoctor = (TextView) convertView.findViewById(R.id.tv_askorderitemdoctor);
			holder.tv_askorderitemquestion = (TextView) convertView.findViewById(R.id.tv_askorderitemquestion);
			holder.tv_askorderitemstatus=(TextView)convertView.findViewById(R.id.tv_askorderitemstatus);
			holder.tv_askorderitemtime=(TextView)convertView.findViewById(R.id.tv_askorderitemtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AskOrderList item = mListData.get(position);

		holder.tv_askorderitemdoctor.setText(item.name);
		holder.tv_askorderitemstatus.setText(item.status);

		holder.tv_askorderitemquestion.setText(item.question);

		holder.tv_askorderitemtime.setText(item.add_date);
	

		// Both branches set a background because rows are recycled; otherwise a reused row could
		// keep the highlight of an earlier position.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_mid_2);
		}

		return convertView;
	}

	/**
	 * Recycles the bitmap only if one is held, then drops the reference either way.
	 */
	public void distoryBitmap() {
		if (bm != null) {
			bm.recycle();
		}
		bm = null;
	}

	public class ViewHolder {
		public TextView tv_askorderitemstatus;
		public TextView tv_askorderitemquestion;
		public TextView tv_askorderitemdoctor;
		public TextView tv_askorderitemtime;
	}
}
