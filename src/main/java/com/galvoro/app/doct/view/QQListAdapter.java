/*
 * Shows transaction records as an expandable list: one group per day with its date and income, and
 * that day's orders as children. Group maps carry their entry under key "g" and child maps under
 * key "c". The overridden methods read the lists kept here rather than the superclass's bindings.
 * Tapping a child opens order details only for some type codes. Pay dates arrive as millisecond
 * strings and are formatted for display.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.IncomeDetail4json;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * 描述：交易记录
 */
public class QQListAdapter extends SimpleExpandableListAdapter {
	private Context context;// 定义变量
	private List<Map<String, IncomeDetail4json.IncomeDetail>> groupData;// 定义变量
	private List<List<Map<String, IncomeDetail4json.Orders>>> childDataList; // 点开后的List
	private IncomeDetail4json incomeDetail;

	public QQListAdapter(Context context,

	List<Map<String, IncomeDetail4json.IncomeDetail>> groupData, int expandedGroupLayout,

	String[] groupFrom, int[] groupTo,

	List<List<Map<String, IncomeDetail4json.Orders>>> childData,

	int childLayout,

	String[] childFrom,

	int[] childTo)

	{

		// The superclass also receives the data, but the overridden view, count and child methods
		// read the fields stored below.
		super(context, groupData, expandedGroupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
		this.context = context;
		this.groupData = groupData;
		this.childDataList = childData;

	}// 构造方法

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)

	{

		// A recycled group view is reused, and all of its fields are set again below.
		if (convertView == null) {

			LayoutInflater factory = LayoutInflater.from(context);

			convertView = factory.inflate(R.layout.qq_group_right, null);

		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.groupIcon);

		TextView groupto = (TextView) convertView.findViewById(R.id.groupto);
		TextView tv_in = (TextView) convertView.findViewById(R.id.tv_in);
		// Each group map holds its day entry under key "g".
		IncomeDetail4json.IncomeDetail d = groupData.get(groupPosition).get("g");
		groupto.setText(d.date);
		tv_in.setText(d.dayIncomeStr);
		// Expanded groups get a down arrow and one background, collapsed groups a right arrow and
		// another, so a reused view never keeps the wrong state.
		if (isExpanded)// ture is Expanded or false is not isExpanded
		{

			iv.setImageResource(R.drawable.arrow_down);// 展开后 布局向下的箭头
			convertView.setBackgroundResource(R.drawable.list_mid_dept1_1);// 展开后背景
		}

		else

		{
			iv.setImageResource(R.drawable.arrow_g_right);// 没展开后 布局为 向右的箭头
			convertView.setBackgroundResource(R.drawable.list_mid_dept_0);// 没展开时背景
		}

		return convertView;

	}// 重写这个方法 实现第二层没被点击的时候布局不一样

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		List<Map<String, IncomeDetail4json.Orders>> childList = this.childDataList.get(groupPosition);
		// Each child map holds its order under key "c".
		final IncomeDetail4json.Orders d = childList.get(childPosition).get("c");
		if (convertView == null) {

			LayoutInflater factory = LayoutInflater.from(context);

			convertView = factory.inflate(R.layout.qq_child, null);

		}
		TextView childto = (TextView) convertView.findViewById(R.id.childto);
		LinearLayout ll_all_money = (LinearLayout) convertView.findViewById(R.id.ll_all_money);
		childto.setText(d.type_desc);

		TextView tv_doct_shareamount = (TextView) convertView.findViewById(R.id.tv_doct_shareamount);
		tv_doct_shareamount.setText(d.doctor_share_amount);
		TextView tv_pay_date = (TextView) convertView.findViewById(R.id.tv_pay_date);
		tv_pay_date.setText(convertTime(d.pay_date));

		// childiv 图标
		ImageView childiv = (ImageView) convertView.findViewById(R.id.groupIcon);
		// Type codes "10" and "3" hide the icon. INVISIBLE keeps its space, so the rows stay
		// aligned.
		if ("10".equals(d.type_code) || "3".equals(d.type_code))
			childiv.setVisibility(View.INVISIBLE);
		else
			childiv.setVisibility(View.VISIBLE);

		// The listener is set again on each bind, so a recycled row acts on its current order, not
		// a previous one.
		ll_all_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type codes "1", "2" and "5" open the order detail; taps on other types do
				// nothing.
				if ("1".equals(d.type_code) || "2".equals(d.type_code) || "5".equals(d.type_code)) {
					Intent it = new Intent(context, OrderDetailActivity.class);
					it.putExtra("order_no", d.order_no);
					context.startActivity(it);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child counts come from the same lists getChildView reads, so the indexes always match.
		return childDataList.get(groupPosition).size();
	}// 获得第二层list的数量

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	/**
	 * Parses sd as epoch milliseconds and formats it in the device's default time zone. For
	 * example, "0" gives 1970-01-01 00:00:00 in a UTC zone. A non-numeric or null string throws
	 * NumberFormatException.
	 */
	public String convertTime(String sd) {
		// 此处可以通过传回的值为基础 进行转换的操作
		Date dat = new Date(Long.parseLong(sd));
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(dat);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sb = format.format(gc.getTime());
		return sb;
	}
}
