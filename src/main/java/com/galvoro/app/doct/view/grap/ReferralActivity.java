/*
 * Moves an order to another department: the left list shows top-level departments from the server,
 * the right list mirrors the children of the one selected, and submit sends the order id with the
 * chosen child's id. mListData and mListChild are the adapters' backing lists, changed in place
 * and followed by notifyDataSetChanged. Server calls run on plain threads and hand results back
 * through runOnUiThread, where the progress indicator is dismissed.
 */
package com.galvoro.app.doct.view.grap;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DepartList4Json;
import com.galvoro.app.doct.entity.DepartmentTService;
import com.galvoro.app.doct.entity.ParentDepartListData;
import com.galvoro.app.doct.service.GrapService;
import com.galvoro.app.doct.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速问诊转诊：左边一级科室，右边其子科室，确定后把订单（extra "orderId"）转到所选科室
 */
public class ReferralActivity extends BaseActivity {

	private List<ParentDepartListData> mListData = new ArrayList<ParentDepartListData>();
	private List<ParentDepartListData.ChildernDept> mListChild = new ArrayList<ParentDepartListData.ChildernDept>();
	private DepartListAdapter mAdapter;
	private DepartRightListAdapter mAdapterRight;
	/** 选中的子科室，默认第一个 */
	private int mChildSel = 0;
	private String mOrderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referral_choice_department);
		setTitle("转诊");
		mOrderId = getIntent().getStringExtra("orderId");

		ListView lv_data = (ListView) findViewById(R.id.lv_data);
		mAdapter = new DepartListAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
				mAdapter.setSelectItem(index);
				mAdapter.notifyDataSetChanged();
				showChildren(index);
			}
		});

		ListView lv_data_right = (ListView) findViewById(R.id.lv_data_right);
		mAdapterRight = new DepartRightListAdapter(this, mListChild);
		lv_data_right.setAdapter(mAdapterRight);
		lv_data_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
				mChildSel = index;
				mAdapterRight.setSelectItem(index);
				mAdapterRight.notifyDataSetChanged();
			}
		});

		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child list is empty when loading failed or the selected parent has no
				// children, so there is nothing to submit.
				if (mListChild.size() == 0) {
					showToast("请选择科室");
				} else if (!NetUtil.isNetWork(ReferralActivity.this)) {
					DialogUtil.showMyToast(ReferralActivity.this);
				} else {
					turnOrder(mListChild.get(mChildSel).id);
				}
			}
		});

		if (!NetUtil.isNetWork(this)) {
			DialogUtil.showMyToast(this);
		} else {
			loadData();
		}
	}

	/** 显示一级科室的子科室，默认选中第一个 */
	private void showChildren(int index) {
		mListChild.clear();
		// A parent with null children leaves the right list empty.
		if (mListData.get(index).children != null) {
			mListChild.addAll(mListData.get(index).children);
		}
		// Reset because the previous index could lie past the end of the new child list.
		mChildSel = 0;
		mAdapterRight.setSelectItem(0);
		mAdapterRight.notifyDataSetChanged();
	}

	private void loadData() {
		showProgress();
		new Thread() {
			public void run() {
				// Fetched off the main thread; the lists are changed only inside runOnUiThread,
				// because adapters must be updated on the UI thread.
				final DepartList4Json d4j = DepartmentTService.getDepartments();
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						// Only a successful, non-empty result fills the lists and shows the first
						// parent's children. Otherwise a success with no rows shows a fixed
						// notice, and a failure shows the server message.
						if (d4j.success && d4j.data != null && d4j.data.size() > 0) {
							mListData.addAll(d4j.data);
							mAdapter.notifyDataSetChanged();
							showChildren(0);
						} else {
							showToast(d4j.success ? "未查询到任何数据!" : d4j.msg);
						}
					}
				});
			}
		}.start();
	}

	private void turnOrder(final String deptId) {
		showProgress();
		new Thread() {
			public void run() {
				final BaseBeanMy b = GrapService.getInstance().turnOrder(mOrderId, deptId);
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						showToast(b.msg);
						// The activity closes only on success, so after a failed transfer the
						// selection stays in place for another try.
						if (b.success) {
							finish();
						}
					}
				});
			}
		}.start();
	}
}
