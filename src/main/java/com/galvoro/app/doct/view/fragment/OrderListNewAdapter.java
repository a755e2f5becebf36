/*
 * Binds a list of OrderInfo to rows of list_item_order_new, reusing recycled rows through a
 * ViewHolder kept in each row's tag. The adapter keeps the caller's list object and reads its size
 * live, so the caller must call notifyDataSetChanged after changing it. Items with type_code 5 get
 * a recomputed status text and a "free" icon, and the single row chosen through setSelectItem is
 * drawn with a highlight background.
 */
package com.galvoro.app.doct.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.OrderInfo;
import com.galvoro.app.doct.view.qa.CommonlyUsedTools;

import java.util.List;

public class OrderListNewAdapter extends BaseAdapter {

	/**
	 * Reassigned on each getView call and only meaningful within that call.
	 */
	ViewHolder holder = null;
	private Context context;
	/**
	 * The same list the caller passed in, assigned without copying.
	 */
	private List<OrderInfo> mListData;
	private LayoutInflater mInflater;

	public OrderListNewAdapter(Context context, List<OrderInfo> data) {
		this.context = context;
		this.mListData = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		// Every position yields null here and 0 from getItemId, so click handlers must index the
		// backing list themselves.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;;
	public void setSelectItem(int position) {
		selectItem = position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_order_new, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_askorderitemquestion = (TextView) convertView.findViewById(R.id.tv_askorderitemquestion);
			holder.tv_askorderitemstatus = (TextView) convertView.findViewById(R.id.tv_askorderitemstatus);
			holder.tv_time_interal = (TextView) convertView.findViewById(R.id.tv_time_interal);
			holder.im_is_free = (ImageView) convertView.findViewById(R.id.im_is_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo item = mListData.get(position);

		// For type 5 the status text is derived from type and status codes and written back into
		// the item, replacing any server-sent description.
		if (item.type_code == 5) {
			item.status_desc = CommonlyUsedTools.getStatusStringByCode(item.type_code + "", item.status);
		}

		holder.tv_name.setText(item.name);
		holder.tv_askorderitemstatus.setText(item.status_desc);
		holder.tv_askorderitemquestion.setText(item.question);
		holder.tv_time_interal.setText(item.inteval);
		
		if (item.type_code == 5) {
			holder.im_is_free.setVisibility(View.VISIBLE);
			holder.im_is_free.setImageResource(R.drawable.icon_my_order_free);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
			// the icon shows.
			holder.im_is_free.setVisibility(View.INVISIBLE);
		}

		 // Both branches set a background because a recycled row may still carry the previous
		 // highlight.
		 if (position == selectItem)
		 {
			 convertView.setBackgroundResource(R.color.gray_1);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_white_gray);
		}

		return convertView;
	}
	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_askorderitemstatus;
		public TextView tv_askorderitemquestion;
		public TextView tv_time_interal;
		public ImageView im_is_free;
	}
}
