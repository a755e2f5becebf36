/*
 * Binds point transaction entries (date, amount, note) to rows of my_score_item. Row views are
 * reused through a tagged view holder, and it reads the list it was given, so rows the activity
 * appends show up after notifyDataSetChanged.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.scoreDetail4Json;

import java.util.List;

public class MyScoreAdapter extends BaseAdapter {
	private Context context;// 定义变量
	private LayoutInflater mInflater;// 定义变量
	private List<scoreDetail4Json.scoreDetail> mData;// 定义变量
	/**
	 * Reassigned on every getView call, so it only holds the row currently being bound.
	 */
	ViewHolder_SJ holder = null;// 定义变量

	public MyScoreAdapter(Context context, List<scoreDetail4Json.scoreDetail> mListData) {// 自定义构造方法
		this.context = context;// 获取上下文
		this.mData = mListData;// 获取变量
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {// 重写适配器的获取Item个数的方法
		// The count comes from the shared list, so appended rows are counted without rebuilding
		// the adapter.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {// 重写适配器的获取Item对象的方法
		return null;
	}

	@Override
	public long getItemId(int position) {// 重写适配器的获取Item Id的方法
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {// 重写适配器的每个Item的方法
		// A new row is inflated only when there is no recycled view, and its holder is stored as
		// the view's tag.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			// 获得ViewHolder对象
			convertView = mInflater.inflate(R.layout.my_score_item, null);
			// 导入布局并赋值给convertview
			holder.tv_trans_date = (TextView) convertView.findViewById(R.id.tv_trans_date);
			holder.tv_trans_amount = (TextView) convertView.findViewById(R.id.tv_trans_amount);
			holder.tv_type_desc = (TextView) convertView.findViewById(R.id.tv_type_desc);
			// 为view设置标签
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			// A recycled row reuses its stored lookups instead of calling findViewById again.
			holder = (ViewHolder_SJ) convertView.getTag(); // 取出ViewHolder对象
		}
		scoreDetail4Json.scoreDetail b = mData.get(position);
		holder.tv_trans_date.setText(b.trans_date);
		holder.tv_trans_amount.setText(b.trans_amount);
		// The type description view is filled from the transaction note.
		holder.tv_type_desc.setText(b.trans_note);
		// 返回一个布局
		return convertView;
	}

	// 存放控件
	public class ViewHolder_SJ {// 自定义控件集合
		public TextView tv_trans_date;// 时间
		public TextView tv_trans_amount;// 积分
		public TextView tv_type_desc;
	}

}
