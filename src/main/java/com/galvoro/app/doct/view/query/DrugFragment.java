/*
 * Shows a two-level expandable list of drug catalog entries read from DatabaseService.
 * onCreateView reads the parent id argument, binds a DrugAdapter to the group and child lists and
 * starts LoadDataTask, which replaces the groups, gives each an empty child list and switches the
 * activity between the list and a no-data view. Clicking a group with no children yet starts
 * LoadChildTask for that group. Clicking a child opens DrugListSortActivity with the child's id.
 * The adapter and both tasks share the two lists, which stay index-aligned: child list n belongs
 * to group n.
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

public class DrugFragment extends CommonFragment {

	private ExpandableListView mExpandableListView;
	/**
	 * Group n's children are at mListDataChild.get(n).
	 */
	private List<DicInfo> mListDataGroup = new ArrayList<DicInfo>();
	private List<List<DicInfo>> mListDataChild = new ArrayList<List<DicInfo>>();
	/**
	 * Arguments key for the parent id of the top-level query; a bundle without it gives 0.
	 */
	public static final String KEY_parentId = "KEY_parentId";

	private int mTopLevelParentId;

	private Activity ctx;
	private DrugAdapter mAdapter;

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so onCreateView, the listeners and showNodataInListView can use the
		// activity.
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.list_rows_expandable, container, false);
		
		mTopLevelParentId = getArguments().getInt(KEY_parentId);

		mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.elv_data);

		// The adapter gets these same list objects; the tasks change them in place and then call
		// notifyDataSetChanged.
		mAdapter = new DrugAdapter(ctx, mListDataGroup, mListDataChild);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setCacheColorHint(0);
		
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long id) {
				// LoadChildTask keeps this index from when it is created.
				mIndexGroupSel = groupPosition;

				// Only a group whose child list is still empty loads, so reopening a loaded group
				// makes no new query.
				if(mListDataChild.get(mIndexGroupSel).size() == 0){
					new LoadChildTask().execute();
				}
				// Returning false keeps the default expand or collapse.
				return false;
			}
		});

		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				DicInfo lv = mListDataChild.get(groupPosition).get(childPosition);
				
				// Only the child's id goes to the sort screen, under the key "id".
				Intent i = new Intent(ctx, DrugListSortActivity.class);
				i.putExtra("id", lv.id);
				startActivity(i);
				return false;
			}
		});
		
		// The dialog is dismissed when a task finishes or is cancelled.
		if (isVisible()) {
			DialogUtil.showProgress(ctx);
		}
		
		new LoadDataTask().execute();
		return rootView;
	}
	
	/**
	 * 列表数据的加载
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		List<DicInfo> list;

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// The result is kept in list and applied on the UI thread in onPostExecute.
				list = DatabaseService.getInstance().listCatalog(1, 0, mTopLevelParentId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (list != null) {
				if (list.size() > 0) {
					// Groups replace what the list already holds. One empty child list is
					// added per group as the "not loaded" marker.
					mListDataGroup.clear();
					mListDataChild.clear();
					mListDataGroup.addAll(list);
					for (int i = 0; i < mListDataGroup.size(); i++) {
						mListDataChild.add(new ArrayList<DicInfo>());
					}
					mAdapter.notifyDataSetChanged();
				}
				// Judged from the group list after the update, so an empty result that leaves
				// earlier groups in place still shows the list.
				if (mListDataGroup.size() == 0) {
					showNodataInListView(true);
				} else {
					showNodataInListView(false);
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
		List<DicInfo> list;
		/**
		 * Read on the UI thread when the task is created; later clicks do not change which group
		 * this task fills.
		 */
		final int groupIndex = mIndexGroupSel;

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				int pId = mListDataGroup.get(groupIndex).id;
				list = DatabaseService.getInstance().listCatalog(2, 1, pId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (list != null) {
				// Two quick clicks on an empty group start two tasks; this check lets only the
				// first result in, so children are not added twice.
				if (list.size() > 0 && mListDataChild.get(groupIndex).isEmpty()) {
					mListDataChild.get(groupIndex).addAll(list);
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
	 * Looks up lv_data and ll_nodata in the activity, not in this fragment's view, and shows
	 * exactly one of them. Any exception, such as a missing view, is printed and the views stay as
	 * they were.
	 */
	protected void showNodataInListView(boolean isNodata) {
		try {
			View v = (View)getActivity().findViewById(R.id.ll_nodata);
			if (isNodata) {
				(ctx.findViewById(R.id.lv_data)).setVisibility(View.GONE);
				v.setVisibility(View.VISIBLE);
			} else {
				(ctx.findViewById(R.id.lv_data)).setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stays -1 until the first group click.
	 */
	private int mIndexGroupSel = -1;
}
