/*
 * Backs a list of operations with one checkbox row per item, where the checkboxes let at most one
 * row be ticked at a time. getView inflates or reuses a row and sets its box from mMapSelected,
 * which is keyed by opaId. The box's listener updates that map and redraws all rows, so a
 * previously ticked row gets cleared. Callers read the choice through getSelectedId or
 * getSelectedOperMap.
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

import com.obvetec.app.rounds.entity.Operation;
import com.galvoro.app.doct.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterOperation extends BaseAdapter {

	private List<Operation> list;
	/**
	 * Holds the selected operations keyed by opaId; the checkbox path keeps it at zero or one
	 * entry, and each bound row takes its checked state from here rather than from the reused
	 * view.
	 */
	private Map<String, Operation> mMapSelected = new HashMap<String, Operation>();
	private LayoutInflater inflater = null;
	private Context context;

	public AdapterOperation(List<Operation> list, Context context) {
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
	 * Inflates a row and attaches the listener only when no view is offered for reuse, so one
	 * listener serves every item the row is later bound to.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Operation o = list.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_anti_apply_2, null);

			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_item);
			holder.tv_seqNo = (TextView) convertView.findViewById(R.id.tv_seqNo);
			holder.tv_opaName = (TextView) convertView.findViewById(R.id.tv_opaName);
			holder.tv_opaStartTime = (TextView) convertView.findViewById(R.id.tv_opaStartTime);
			holder.tv_opaEndTime = (TextView) convertView.findViewById(R.id.tv_opaEndTime);
			holder.tv_opaLoc = (TextView) convertView.findViewById(R.id.tv_opaLoc);

			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					// the item the row shows now (a recycled row's box keeps this listener)
					Operation o = (Operation) arg0.getTag();
					if (isChecked) {
						mMapSelected.clear();//only single button can be selected.
						mMapSelected.put(o.opaId, o);
					} else {
						mMapSelected.remove(o.opaId);
					}
					// Redraws every row so that the box of the formerly selected operation is
					// shown unchecked.
					AdapterOperation.this.notifyDataSetChanged();
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Must come before setChecked, since that call can fire the listener, which reads its item
		// from this tag.
		holder.cb.setTag(o);
		Operation obj = mMapSelected.get(o.opaId);
		if (obj == null) {
			holder.cb.setChecked(false);
		} else {
			holder.cb.setChecked(true);
		}

		// Numbering is 1-based from the position, e.g. position 0 shows "1".
		holder.tv_seqNo.setText("" + (position + 1));
		holder.tv_opaEndTime.setText(o.opaEndTime);
		holder.tv_opaLoc.setText(o.opaLoc);
		holder.tv_opaName.setText(o.opaName);
		holder.tv_opaStartTime.setText(o.opaStartTime);

		return convertView;
	}

	public Map<String, Operation> getSelectedOperMap() {
		return mMapSelected;
	}

	public String getSelectedId() {
		// Returns "" when nothing is selected, otherwise the opaId of the single entry.
		return mMapSelected.size() == 0 ? "" : mMapSelected.values().iterator().next().opaId;
	}

	public static class ViewHolder {
		public TextView tv_seqNo;
		public TextView tv_opaName;
		public TextView tv_opaStartTime;
		public TextView tv_opaEndTime;
		public TextView tv_opaLoc;
		CheckBox cb;
	}
}
