/*
 * Screen where a doctor picks fans from other groups to add to the group named by the "groupId"
 * extra. onCreate binds the list to mListData through AddOtherMemberAdapter and reads doctorId,
 * and each onResume reloads the groups on a worker thread, then replaces mListData on the UI
 * thread. The select-all box, selectAllMember and intiCheck share isAllcheck and each fan's
 * selectFlag. The menu's complete item gathers the selected user ids into fanslist and saves them
 * on another thread, closing the screen on success.
 */
package com.galvoro.app.doct.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.AddGroupMember4Json;
import com.galvoro.app.doct.entity.AddOtherMemberAdapter;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberActivity extends LoginIcareFilterActivity implements
		View.OnClickListener {
	public String doctorId;
	public String groupId;
	public ListView lv_data;
	public CheckBox allMember;
	public Boolean isAllcheck = false;
	public AddOtherMemberAdapter mAdapter;
	List<AddGroupMember4Json.AddOtherGroupMember> mListData = new ArrayList<AddGroupMember4Json.AddOtherGroupMember>();
	public List<String> fanslist = new ArrayList<String>();

	AddGroupMember4Json groupDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_group_member);
		setTitle("添加成员");
		groupId = getIntent().getStringExtra("groupId");
		allMember = (CheckBox) findViewById(R.id.cb_all_member);
		allMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The flipped value is written to every fan first, and intiCheck then recomputes
				// the box from the data.
				isAllcheck = !isAllcheck;

				selectAllMember();

			}
		});
		lv_data = (ListView) findViewById(R.id.lv_data);
		mAdapter = new AddOtherMemberAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);

		doctorId = getCurrUserICare().doctorId;
	}

	/**
	 * doctorId is set in onCreate, which always runs before onResume calls this.
	 */
	private void loadGroupDetail() {
		showProgress();
		new Thread() {
			@Override
			public void run() {
				groupDetail = DiseaseService.getInstance()
						.FindOtherGroupDetail(doctorId, groupId);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list is changed only here, on the UI thread, because the adapter
						// reads mListData while drawing.
						if (groupDetail.success) {

							mListData.clear();
							mListData.addAll(groupDetail.data);
							mAdapter.notifyDataSetChanged();

						} else {
							showToast(groupDetail.msg);
						}

						dismissProgress();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadGroupDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.add_complete, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.add_complete:
			AddComplete();
			break;
		default:
			break;
		}
		// The superclass still receives every item, including the one handled above.
		return super.onMenuItemSelected(featureId, item);
	}

	// 全选或全不选所有成员
	public void selectAllMember() {
		for (int i = 0; i < mListData.size(); i++) {
			for (int j = 0; j < mListData.get(i).fansList.size(); j++) {

				mListData.get(i).fansList.get(j).selectFlag = isAllcheck;
			}
		}
		intiCheck();
	}

	// 判断是否 是全选
	public void intiCheck() {

		// Starts true and is cleared by any unselected fan: with two groups where one fan is
		// unchecked, that group's selectFlag and isAllcheck both end false. A group with no fans
		// stays selected, and with no groups loaded the box ends checked.
		isAllcheck = true;
		for (int i = 0; i < mListData.size(); i++) {

			mListData.get(i).selectFlag = true;

			for (int j = 0; j < mListData.get(i).fansList.size(); j++) {
				if (mListData.get(i).fansList.get(j).selectFlag == false) {
					mListData.get(i).selectFlag = false;
					isAllcheck = false;
				}

			}
		}
		mAdapter.notifyDataSetChanged();
		allMember.setChecked(isAllcheck);

	}

	public void AddComplete() {

		// Cleared first so a second tap does not resend the ids from an earlier one.
		fanslist.clear();
		for (int i = 0; i < mListData.size(); i++) {
			for (int j = 0; j < mListData.get(i).fansList.size(); j++) {
				if (mListData.get(i).fansList.get(j).selectFlag) {
					fanslist.add(mListData.get(i).fansList.get(j).user_id);
				}
			}
		}

		new Thread() {
			// Kept in a field of the thread so the UI-thread Runnable can read the result.
			BaseBeanMy bb = null;
			@Override
			public void run() {
				
				bb = DiseaseService.getInstance().saveGroupFansDetail(
						doctorId, groupId, fanslist);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Both outcomes show the server's message; only success closes the screen.
						if (bb.success) {
							showToast(bb.msg);
							finish();
						} else {
							showToast(bb.msg);
						}
						dismissProgress();

					}
				});
			}

		}.start();

	}
}
