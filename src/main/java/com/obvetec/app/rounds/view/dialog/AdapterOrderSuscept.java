/*
 * Backs a list of susceptibility results with a checkbox per row, where any number of rows may be
 * ticked. Each binding inflates or reuses a row, sets its box from mMapSelected keyed by
 * susceptId, and fills the text fields from the item. Ticking or unticking a box adds or removes
 * that item. getSelectedIds joins the ticked ids into one comma-separated string for callers.
 */
package com.obvetec.app.rounds.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvetec.app.rounds.entity.OrderSuscept;
import com.galvoro.app.doct.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdapterOrderSuscept extends BaseAdapter {

	private List<OrderSuscept> list;
	/**
	 * Holds every ticked item keyed by susceptId; ticking an id already present replaces its
	 * entry.
	 */
	private Map<String, OrderSuscept> mMapSelected = new HashMap<String, OrderSuscept>();
	private LayoutInflater inflater = null;
	private Context context;

	public AdapterOrderSuscept(List<OrderSuscept> list, Context context) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row and attaches the listener only when no view is offered for reuse; otherwise
	 * the holder stored in the row's tag supplies the views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderSuscept s = list.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_anti_apply_1, null);

			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_item);
			holder.tv_seqNo = (TextView) convertView.findViewById(R.id.tv_seqNo);
			holder.tv_antName = (TextView) convertView.findViewById(R.id.tv_antName);
			holder.tv_bacterial = (TextView) convertView.findViewById(R.id.tv_bacterial);
			holder.tv_labName = (TextView) convertView.findViewById(R.id.tv_labName);
			holder.tv_labSpec = (TextView) convertView.findViewById(R.id.tv_labSpec);
			holder.tv_reportDate = (TextView) convertView.findViewById(R.id.tv_reportDate);
			holder.tv_resistance = (TextView) convertView.findViewById(R.id.tv_resistance);

			holder.tv_receiveDate = (TextView) convertView.findViewById(R.id.tv_receiveDate);

			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					// the item the row shows now (a recycled row's box keeps this listener)
					OrderSuscept s = (OrderSuscept) arg0.getTag();
					if (isChecked) {
						// Nothing is cleared and no redraw happens, because several rows may stay
						// ticked together.
						mMapSelected.put(s.susceptId, s);
					} else {
						mMapSelected.remove(s.susceptId);
					}
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set before setChecked below, because that call can fire the listener, which takes its
		// item from this tag.
		holder.cb.setTag(s);
		// 根据已选集合为checkBox设置初始值
		OrderSuscept obj = mMapSelected.get(s.susceptId);
		if (obj == null) {
			holder.cb.setChecked(false);
		} else {
			holder.cb.setChecked(true);
		}

		// Unlike the operation list, the number shown comes from the item's own seqNo, not from
		// the position.
		holder.tv_seqNo.setText(s.seqNo);
		holder.tv_antName.setText(s.antName);
		holder.tv_bacterial.setText(s.bacterial);
		holder.tv_labName.setText(s.labName);
		holder.tv_labSpec.setText(s.labSpec);
		holder.tv_reportDate.setText(s.reportDate);
		holder.tv_resistance.setText(s.resistance);

		return convertView;
	}

	public Map<String, OrderSuscept> getSelectedOrderSusceptMap() {
		return mMapSelected;
	}

	public String getSelectedIds() {
		// Adds a leading comma before each key and then drops the first character, so keys a and b
		// give ",a,b" and then "a,b". The order follows HashMap iteration, and an empty map gives
		// "".
		Iterator<String> it = mMapSelected.keySet().iterator();

		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			sb.append(",").append(it.next());
		}

		String str = sb.toString();

		return str.length() > 0 ? str.substring(1) : "";
	}

	public static class ViewHolder {
		public TextView tv_seqNo;
		public TextView tv_antName;
		public TextView tv_bacterial;
		public TextView tv_labName;
		public TextView tv_labSpec;
		public TextView tv_receiveDate;
		public TextView tv_reportDate;
		public TextView tv_resistance;

		CheckBox cb;
	}
}
