/*
 * Renders open quick-question orders as rows that show the update time, the patient's gender and
 * age, and the question followed by its department. The adapter holds the caller's list by
 * reference, and rows are built from it on each getView. Row views are recycled through a holder
 * kept in each view's tag.
 */
package com.galvoro.app.doct.view.grap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.OrderContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速提问适配器
 * 
 */
public class GrapQuestionAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater mInflater;

	/**
	 * This list is replaced by the constructor argument, and rows reflect that list's current
	 * contents whenever the view is told the data changed.
	 */
	private List<OrderContent> mListData = new ArrayList<OrderContent>();
	QuestionViewHolder holder = null;

	public GrapQuestionAdapter(Activity ctx,
			List<OrderContent> mListData) {
		this.context = ctx;
		this.mListData = mListData;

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = mInflater.inflate(R.layout.item_grap_question, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_question_content = (TextView) convertView
					.findViewById(R.id.tv_question_content);

			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

		OrderContent item = mListData.get(position);
		holder.tv_time.setText(item.updateDate);
		String sex = "";
		// Only gender_code "1" maps to male. Every other value, including null, is shown as
		// female.
		if ("1".equals(item.gender_code)) {
			sex = "男";
		} else {
			sex = "女";
		}
		// For example, gender_code "1" and age 35 produce "<男  35岁>".
		holder.tv_sex.setText("<" + sex + "  " + item.age + "岁" + ">");
		// The department is appended in parentheses after two spaces. For example, question "Q"
		// with dep_name "D" gives "Q  (D)".
		holder.tv_question_content.setText(item.question + "  ("
				+ item.dep_name + ")");

		return convertView;
	}

	public class QuestionViewHolder {
		public TextView tv_time;
		public TextView tv_sex;
		public TextView tv_question_content;
	}
}
