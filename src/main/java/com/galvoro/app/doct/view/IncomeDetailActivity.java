/*
 * Shows a doctor's income for one date as an expandable list, where each group is an income entry
 * and its children are that entry's orders. loadData fetches every entry on a background thread.
 * It adds one {"g": entry} map per entry to dataListParent and an empty list alongside it in
 * dataListChild. A main-thread Handler then refreshes the adapter and reports an empty or failed
 * load. Children are filled from the cached response the first time a group is clicked, so the two
 * lists must keep the same length and order.
 */
package com.galvoro.app.doct.view;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.IncomeDetail4json;
import com.galvoro.app.doct.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收入明细
 * 
 */
public class IncomeDetailActivity extends ExpandableListActivity {

	private ExpandableListView lv;
	/**
	 * Both come from the launching intent's extras and are passed unchanged to getIncomeDetail.
	 */
	private String docId, date;
	QQListAdapter mAdapter;
	// 二级列表，父项的列表
	List<Map<String, IncomeDetail4json.IncomeDetail>> dataListParent = new ArrayList<Map<String, IncomeDetail4json.IncomeDetail>>();
	// 二级列表，子项的列表
	List<List<Map<String, IncomeDetail4json.Orders>>> dataListChild = new ArrayList<List<Map<String, IncomeDetail4json.Orders>>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_income);
		setTitle("收入明细");

		Intent mIntent = getIntent();

		date = mIntent.getStringExtra("date");
		docId = mIntent.getStringExtra("docId");

		lv = super.getExpandableListView();

		// Key "g" of each parent map fills the groupto view and key "c" of each child map fills
		// childto.
		mAdapter = new QQListAdapter(this, dataListParent, R.layout.qq_group_right,
				new String[] { "g" }, new int[] { R.id.groupto }, dataListChild,
				R.layout.qq_child, new String[] { "c" }, new int[] { R.id.childto });
		setListAdapter(mAdapter);

		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				IncomeDetail4json.IncomeDetail d = dataListParent.get(groupPosition).get("g");
				// Children are added synchronously before the list expands the group. Returning
				// false lets the list do that expansion itself.
				loadSecondLevelData(groupPosition);
				return false;
			}
		});

		loadData();

	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		super.onGroupCollapse(groupPosition);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		super.onGroupExpand(groupPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		List<Map<String, IncomeDetail4json.Orders>> orders = dataListChild.get(groupPosition);
		IncomeDetail4json.Orders d = orders.get(childPosition).get("c");
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	/**
	 * Exception message from the last failed load, shown by the handler for any what other than 0.
	 */
	String mInfo;

	/**
	 * Created on the main thread during construction, so adapter refreshes and toasts run there.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			DialogUtil.dismissProgress();
			mAdapter.notifyDataSetChanged();

			// 0 means the fetch completed; -1 means it threw.
			switch (msg.what) {
			case 0:
				if (dataListParent.size() == 0) {
					DialogUtil.showToasMsg(IncomeDetailActivity.this, "无收入明细");
				}
				break;
			default:
				DialogUtil.showToasMsg(IncomeDetailActivity.this, mInfo);
				break;
			}
			super.handleMessage(msg);
		}

	};

	IncomeDetail4json incomeDetailJson;

	private void loadData() {
		// Cleared first so a reload does not append to old groups.
		dataListParent.clear();
		dataListChild.clear();

		DialogUtil.showProgress(this);

		new Thread() {
			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();
				try {

					incomeDetailJson = UserService.getInstance().getIncomeDetail(docId, date);

					// A missing response or data list throws here and is reported through the
					// catch with what -1.
					for (IncomeDetail4json.IncomeDetail d : incomeDetailJson.data.incomeList) {
						Map<String, IncomeDetail4json.IncomeDetail> g = new HashMap<String, IncomeDetail4json.IncomeDetail>();
						g.put("g", d);
						dataListParent.add(g);
						// Adding one empty child list per group keeps the indexes aligned: the
						// third entry is group 2, and its orders go into dataListChild.get(2).
						dataListChild.add(new ArrayList<Map<String, IncomeDetail4json.Orders>>());
					}
					msg.what = 0;
				} catch (Exception e) {
					mInfo = e.getMessage();
					msg.what = -1;
					e.printStackTrace();
				} finally {
					// Sent in finally so the progress dialog is dismissed on success and on
					// failure.
					msg.sendToTarget();
				}

			}
		}.start();
	}

	private void loadSecondLevelData(int groupIndex) {
		List<Map<String, IncomeDetail4json.Orders>> orders = dataListChild.get(groupIndex);

		// A non-empty list means this group was already filled, so repeat clicks do not duplicate
		// orders.
		if (orders.size() == 0) {
			for (IncomeDetail4json.Orders d : incomeDetailJson.data.incomeList.get(groupIndex).orders) {

				Map<String, IncomeDetail4json.Orders> oo = new HashMap<String, IncomeDetail4json.Orders>();
				oo.put("c", d);
				orders.add(oo);
			}
		}
	}

}
