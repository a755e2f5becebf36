/*
 * Renders the questions this doctor has already grabbed. Each row shows the update time, gender
 * and age, the current status text, and the question with its department. The adapter holds the
 * caller's list by reference and builds each row from it in getView. Row views are recycled
 * through a holder stored in the view's tag, so the lookups happen once per row view.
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
public class MyGrapQuestionAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater mInflater;

	/**
	 * The constructor replaces this default with the caller's list, which the activity fills page
	 * by page and clears on reload.
	 */
	private List<OrderContent> mListData = new ArrayList<OrderContent>();
	QuestionViewHolder holder = null;

	public MyGrapQuestionAdapter(Activity ctx, List<OrderContent> mListData) {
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
		// A layout is inflated and four views are looked up only for a fresh row. A recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_grap_question,
					null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_question_content = (TextView) convertView
					.findViewById(R.id.tv_question_content);

			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

		OrderContent item = mListData.get(position);
		holder.tv_time.setText(item.updateDate);
		holder.tv_status.setText(item.updateDate);
		String sex = "";
		// Only gender_code "1" is shown as male. Any other value, including null, is shown as
		// female.
		if ("1".equals(item.gender_code)) {
			sex = "男";
		} else {
			sex = "女";
		}
		// For example, a female patient aged 28 appears as "<女  28岁>".
		holder.tv_sex.setText("<" + sex + "  " + item.age + "岁" + ">");
		// status_desc is the same value that the activity passes to the talk screen as the
		// status_desc extra when this row is tapped.
		holder.tv_status.setText(item.status_desc);
		// The question is followed by two spaces and the department in parentheses, for example "Q
		// (D)".
		holder.tv_question_content.setText(item.question + "  ("
				+ item.dep_name + ")");

		return convertView;
	}

	public class QuestionViewHolder {
		public TextView tv_time;
		public TextView tv_sex;
		public TextView tv_question_content;
		public TextView tv_status;
	}
}
