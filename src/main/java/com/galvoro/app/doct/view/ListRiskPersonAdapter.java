/*
 * Builds the rows of the at-risk people list from a list shared with the activity, reading it on
 * every getCount and getView call. Each row shows name and date, a gender icon ("1" gives the men
 * icon, anything else the women icon) and a level icon ("H" red, "L" green, anything else yellow).
 * It also shows an age worked out from the birth date. Row views are reused through a
 * ViewHolder_SJ kept in each view's tag.
 */
package com.galvoro.app.doct.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.RiskListPerson4Json;
import com.galvoro.app.doct.view.qa.CommonlyUsedTools;

import java.util.List;

public class ListRiskPersonAdapter extends BaseAdapter {
	private ListRiskPersonActivity context;
	private List<RiskListPerson4Json.RiskPerson> mData;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only means something during that call.
	 */
	ViewHolder_SJ holder = null;
	private int selectItem = -1;

	public ListRiskPersonAdapter(ListRiskPersonActivity context,
			List<RiskListPerson4Json.RiskPerson> mListData) {
		this.context = context;
		mData = mListData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row looks its child views up once and stores them in the tag; a recycled row takes
		// them from the tag. Every field below is therefore set on each call, so no value of the
		// previous row stays behind.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_item_risk_person,
					null);
			holder.personname = (TextView) convertView
					.findViewById(R.id.tv_personname);
			holder.add_date = (TextView) convertView
					.findViewById(R.id.tv_add_date);
			holder.risk_age = (TextView) convertView
					.findViewById(R.id.tv_risk_age);
			holder.risk_gender = (ImageView) convertView
					.findViewById(R.id.iv_risk_gender);
			holder.risk_level_code = (ImageView) convertView
					.findViewById(R.id.iv_level_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		RiskListPerson4Json.RiskPerson b = mData.get(position);
		holder.personname.setText(b.personname);
		holder.add_date.setText(b.add_date);
		if ("1".equals(b.gender_code)) {
			holder.risk_gender.setImageResource(R.drawable.iv_app_men);
		} else {
			holder.risk_gender.setImageResource(R.drawable.iv_app_women);
		}
		if ("H".equals(b.level_code)) {
			holder.risk_level_code.setImageResource(R.drawable.iv_risk_red);
		} else if ("L".equals(b.level_code)) {
			holder.risk_level_code.setImageResource(R.drawable.iv_risk_green);
		} else {
			holder.risk_level_code.setImageResource(R.drawable.iv_risk_yellow);
		}
		// Without a birth date the label shows fixed text instead of an age.
		if (b.birth_date == null) {
			holder.risk_age.setText("年龄");
		} else {
			// getAgeByBirthday returns an int age, shown with a years suffix.
			int age = CommonlyUsedTools.getAgeByBirthday(b.birth_date);
			holder.risk_age.setText(age + "岁");
		}
		return convertView;
	}

	/**
	 * Child views of one row, kept in that row's tag so getView finds them without new lookups.
	 */
	public class ViewHolder_SJ {
		public TextView personname;
		public TextView add_date;
		public TextView risk_age;
		public ImageView risk_gender;
		public ImageView risk_level_code;
		public int age;
	}
}
