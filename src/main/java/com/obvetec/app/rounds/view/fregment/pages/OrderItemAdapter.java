package com.obvetec.app.rounds.view.fregment.pages;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.LabelValue;
import com.obvetec.app.rounds.entity.OrderItem;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.OrderItemManager;
import com.obvetec.app.rounds.view.FormOrderItemActivity;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医嘱列表：按开医嘱日期分组，点击一条打开医嘱详情
 */
public class OrderItemAdapter extends BaseExpandableListAdapter {
	private PatientViewPagerActivity mActivity;
	private List<LabelValue> mGroups;
	private List<List<OrderItem>> mChildren;
	private LayoutInflater mInflater;

	public OrderItemAdapter(PatientViewPagerActivity activity, List<LabelValue> groups,
			List<List<OrderItem>> children) {
		mActivity = activity;
		mGroups = groups;
		mChildren = children;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition < mChildren.size() ? mChildren.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = mInflater.inflate(isExpanded ? R.layout.group_date_down : R.layout.group_date_right, null);
		TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
		tv_date.setText(mGroups.get(groupPosition).getLabel());
		return v;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.list_orderitem_item, null);
		final OrderItem o = mChildren.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_itemDesc)).setText(o.itemDesc);
		((TextView) convertView.findViewById(R.id.tv_doseQty)).setText(o.doseQty + o.doseUom);
		((TextView) convertView.findViewById(R.id.tv_frequency)).setText(o.frequency);
		((TextView) convertView.findViewById(R.id.tv_orderStatus)).setText(o.orderStatus);
		convertView.findViewById(R.id.layout_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity, FormOrderItemActivity.class);
				i.putExtra("Item", o);
				i.putExtra("children", new ArrayList<OrderItem>(mChildren.get(groupPosition)));
				i.putExtra("childPosition", childPosition);
				mActivity.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * 停止（长期）或撤销（临时）医嘱。children 是详情页带回的副本，列表中的医嘱按 orderId 找到后换成 HIS 返回的医嘱。
	 */
	public void stopOrderItem(final OrderItem item, List<OrderItem> children, int childPosition) {
		DialogUtil.showProgress(mActivity);
		new Thread() {
			OrderItem stopped;
			String info;

			public void run() {
				try {
					LoginInfo login = mActivity.getCurrLoginInfo();
					PatientInfo p = mActivity.getSelectedPatient();
					stopped = OrderItemManager.stopOrderItem(login.userCode, p.admId, login.defaultDeptId,
							item.orderId);
					info = stopped.itemDesc + " " + stopped.orderStatus;
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						if (stopped != null) {
							for (List<OrderItem> list : mChildren) {
								for (int i = 0; i < list.size(); i++) {
									if (item.orderId != null && item.orderId.equals(list.get(i).orderId))
										list.set(i, stopped);
								}
							}
							notifyDataSetChanged();
						}
						DialogUtil.showToasMsg(mActivity, info);
					}
				});
			}
		}.start();
	}
}
