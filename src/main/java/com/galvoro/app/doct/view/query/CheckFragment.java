/*
 * Shows a two-level expandable list of check catalog entries read from DatabaseService.
 * onCreateView reads the parent id argument, binds a CheckAdapter to the group and child lists,
 * and starts LoadDataTask, which replaces the groups and gives each one an empty child list.
 * Clicking a group whose catalogtype is "1" opens CheckListSortActivity with that entry; any other
 * group whose child list is still empty starts LoadChildTask to fill it. Clicking a child opens
 * CheckListSortActivity with the child entry. The adapter and both tasks work on the same two
 * lists, which must stay index-aligned: one child list per group.
 */
package com.galvoro.app.doct.view.query;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.DicInfo;
import com.galvoro.app.doct.service.DatabaseService;
import com.galvoro.app.doct.view.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class CheckFragment extends CommonFragment {
	/**
	 * Arguments key for the parent id of the top-level query; a bundle without it gives 0.
	 */
	public static final String KEY_parentId = "KEY_parentId";

	private ExpandableListView mExpandableListView;
	/**
	 * Groups and their children share one index: mListDataChild.get(n) holds the children of
	 * mListDataGroup.get(n).
	 */
	private List<DicInfo> mListDataGroup = new ArrayList<DicInfo>();
	private List<List<DicInfo>> mListDataChild = new ArrayList<List<DicInfo>>();
	private int mTopLevelParentId;

	private Activity ctx;
	private CheckAdapter mAdapter;

	@Override
	public void onAttach(Activity activity) {
		// Kept before super so onCreateView and the click listeners can use the activity as a
		// Context.
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.list_rows_expandable, container, false);

		mTopLevelParentId = getArguments().getInt(KEY_parentId);

		mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.elv_data);

		// The adapter is given these same list objects, so the tasks change them in place and then
		// call notifyDataSetChanged.
		mAdapter = new CheckAdapter(ctx, mListDataGroup, mListDataChild);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setCacheColorHint(0);
		
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long id) {
				// LoadChildTask keeps a copy of this field from click time and uses that copy when
				// it runs and when it posts.
				mIndexGroupSel = groupPosition;

				// A type "1" group opens the sort screen with the group itself, and no child load
				// is started for it.
				if(mListDataGroup.get(groupPosition).catalogtype.equals("1")){
					DicInfo d=mListDataGroup.get(groupPosition);
					
					Intent i = new Intent(ctx, CheckListSortActivity.class);
					i.putExtra("DicInfo", d);
					startActivity(i);
				}else if(mListDataChild.get(mIndexGroupSel).size() == 0){
					new LoadChildTask().execute();
				}
				// Returning false leaves the default expand or collapse to the list view.
				return false;
			}
		});

		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				DicInfo d = mListDataChild.get(groupPosition).get(childPosition);
				if(d!=null){
					Intent i = new Intent(ctx, CheckListSortActivity.class);
					i.putExtra("DicInfo", d);
					startActivity(i);
				}
				return false;
			}
		});

		// The progress dialog is dismissed by whichever task finishes or is cancelled.
		if (isVisible()) {
			DialogUtil.showProgress(ctx);
		}
		new LoadDataTask().execute();
		return rootView;
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		List<DicInfo> list;
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				list = DatabaseService.getInstance().listCheck(1, 0, mTopLevelParentId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// A null or empty result leaves the current groups and children as they were.
			if (list != null) {
				if (list.size() > 0) {
					mListDataGroup.clear();
					mListDataChild.clear();
					mListDataGroup.addAll(list);
					for (int i = 0; i < mListDataGroup.size(); i++) {
						mListDataChild.add(new ArrayList<DicInfo>());
					}
					mAdapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onCancelled() {
			DialogUtil.dismissProgress();
		}
	}
	
	private class LoadChildTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Captured on the UI thread when the task is created, so a later group click cannot change
		 * which group this task fills.
		 */
		private final int mGroupSel = mIndexGroupSel;
		List<DicInfo> list;
		
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// The group id is read on the background thread through the index kept at creation.
				int pId = mListDataGroup.get(mGroupSel).id;
				list = DatabaseService.getInstance().listCheck(2, 1, pId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (list != null) {
				// Guards against duplicates: two quick clicks on an empty group start two tasks,
				// and only the first to finish adds its rows.
				if (list.size() > 0 && mListDataChild.get(mGroupSel).isEmpty()) {
					mListDataChild.get(mGroupSel).addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onCancelled() {
			DialogUtil.dismissProgress();
		}
	}
	
	
	/**
	 * Stays -1 until the first group click.
	 */
	private int mIndexGroupSel = -1;
	
}
