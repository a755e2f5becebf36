package com.obvetec.app.rounds.view.fregment.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.Diagnosis;

import java.util.List;

/**
 * 诊断列表，每行一条诊断
 */
public class DiagnosisAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Diagnosis> mList;

	public DiagnosisAdapter(PatientViewPagerActivity activity, List<Diagnosis> list) {
		mInflater = LayoutInflater.from(activity);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_diagnosis_item, null);
			holder = new ViewHolder();
			holder.tv_diaDesc = (TextView) convertView.findViewById(R.id.tv_diaDesc);
			holder.tv_diaType = (TextView) convertView.findViewById(R.id.tv_diaType);
			holder.tv_diaStat = (TextView) convertView.findViewById(R.id.tv_diaStat);
			holder.tv_diaDoc = (TextView) convertView.findViewById(R.id.tv_diaDoc);
			holder.tv_diaDate = (TextView) convertView.findViewById(R.id.tv_diaDate);
			holder.tv_diaTime = (TextView) convertView.findViewById(R.id.tv_diaTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Diagnosis d = mList.get(position);
		holder.tv_diaDesc.setText(d.diaDesc);
		holder.tv_diaType.setText(d.diaType);
		holder.tv_diaStat.setText(d.diaStat);
		holder.tv_diaDoc.setText(d.diaDoctor);
		holder.tv_diaDate.setText(d.diaDate);
		holder.tv_diaTime.setText(d.diaTime);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_diaDesc, tv_diaType, tv_diaStat, tv_diaDoc, tv_diaDate, tv_diaTime;
	}
}
