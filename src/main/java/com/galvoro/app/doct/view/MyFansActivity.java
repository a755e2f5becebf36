/*
 * Shows a doctor's fan groups as a row of tappable labels, with the fans of the selected group in
 * the list below. Loading is chained: loadGroupList fetches the groups on a background thread.
 * Back on the UI thread, initGroupListView rebuilds the labels, highlights the one at currGroup,
 * sets groupId and calls loadGroupDetail. loadGroupDetail then refills mListData, the list shared
 * with the adapter. Tapping another label changes currGroup and reruns the rebuild. onResume
 * resets to the first group and reloads, so the screen reflects changes made in the group screens
 * it opens.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.FansGroupDetail4Json;
import com.galvoro.app.doct.entity.FansGroupList4Json;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends LoginIcareFilterActivity implements View.OnClickListener {

	public EditText et_searchtext;
	public ImageView iv_search;
	public LinearLayout ll_alg_reconsult;
	public LinearLayout ll_groupname;
	public String doctorId;
	public String groupId;
	public ListView lv_data;
	public String groupName;
	private MyApplication mApp;
	/**
	 * Index into fansGroupList.data of the highlighted group; it picks which group's fans are
	 * loaded.
	 */
	public int currGroup = 0;
	FansGroupList4Json fansGroupList;
	public FansDetailAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter, so it is only cleared and refilled in place,
	 * never replaced.
	 */
	List<FansGroupDetail4Json.FansGroupDetail> mListData = new ArrayList<FansGroupDetail4Json.FansGroupDetail>();
	public TextView tv_groupname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fans_activity);
		ll_groupname = (LinearLayout) findViewById(R.id.ll_group_name);
		ll_alg_reconsult = (LinearLayout)findViewById(R.id.ll_alg_reconsult);
		ll_alg_reconsult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyFansActivity.this, FindAllGroupDetailActivity.class);
				startActivity(i);
			}
		});
		lv_data = (ListView) findViewById(R.id.lv_data);
		mAdapter = new FansDetailAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MyFansActivity.this, fansHistoryConsultationActivity.class);
				// The list has no header views, so position indexes mListData directly.
				i.putExtra("FansGroupDetail", mListData.get(position));
				startActivity(i);

			}
		});

		// Both requests are made for this logged-in doctor.
		doctorId = getCurrUserICare().doctorId;
		loadGroupList();
	}

	private void loadGroupList() {
		showProgress();
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and its result is stored in the field
				// that initGroupListView reads.
				fansGroupList = DiseaseService.getInstance().FoundGroupList(doctorId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the server message is shown and the existing labels and list
						// stay as they were.
						if (fansGroupList.success) {
							initGroupListView();
						} else {
							showToast(fansGroupList.msg);
						}
						dismissProgress();
					}
				});
			}
		}.start();
	}

	public void initGroupListView() {
		// Each rebuild starts from an empty row; without this, labels would be added again on
		// every tap or reload.
		ll_groupname.removeAllViews();
		for (int i = 0; i < fansGroupList.data.size(); i++) {
			tv_groupname = new TextView(ll_groupname.getContext());
			tv_groupname.setText(fansGroupList.data.get(i).group_name);
			tv_groupname.setPadding(8, 8, 8, 8);
			// The selected group is drawn orange at size 18, the others black at size 16.
			if (currGroup == i) {
				tv_groupname.setTextColor(getResources().getColor(R.color.base_text_orange));
				tv_groupname.setTextSize(18);
			} else {
				tv_groupname.setTextColor(getResources().getColor(R.color.base_text_black));
				tv_groupname.setTextSize(16);
			}
			// A final copy is needed so each listener captures its own index rather than the loop
			// variable.
			final int groupIndex = i;
			tv_groupname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the already selected label does nothing; any other label rebuilds
					// the row and loads that group's fans.
					if (currGroup != groupIndex) {
						currGroup = groupIndex;
						initGroupListView();
					}
				}

			});
			ll_groupname.addView(tv_groupname);
		}
		// With no groups, get(currGroup) would fail, so the fan list is emptied and no detail
		// request is sent.
		if (fansGroupList.data.isEmpty()) {
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}
		// groupId must be set before loadGroupDetail, because its thread reads the field rather
		// than a parameter.
		groupId = fansGroupList.data.get(currGroup).id;
		loadGroupDetail();

	}

	public void loadGroupDetail() {
		showProgress();
		new Thread() {
			@Override
			public void run() {
				// doctorId and groupId are read when the thread runs; the result is final so the
				// UI runnable can use it.
				final FansGroupDetail4Json d4j = DiseaseService.getInstance().FoundGroupDetail(doctorId, groupId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (d4j.success) {
							// Clearing and then adding replaces the previous group's fans rather
							// than appending to them.
							mListData.clear();
							mListData.addAll(d4j.data);
							mAdapter.notifyDataSetChanged();
						} else {
							showToast(d4j.msg);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.editgroup, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Only the edit item has its own action; super still runs for every item.
		case R.id.edit_group:
			Intent i = new Intent(this, EditGroupActivity.class);
			startActivity(i);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting again from index 0 keeps the index in range whenever any group exists, even if
		// groups were removed on another screen.
		currGroup = 0;
		loadGroupList();
	}

}
