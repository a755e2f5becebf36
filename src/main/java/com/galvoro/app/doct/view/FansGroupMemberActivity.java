/*
 * Shows the members of one group in a swipe list. The user can rename the group, remove members
 * after confirming, and open the add-member screen. onCreate reads the group name and groupId from
 * the launching Intent and wires the views. Each onResume empties the list and runs LoadDataTask,
 * which fetches the group detail in the background and fills mListData on the UI thread, or shows
 * a reload panel on failure. A swipe-dismiss from the adapter's delete button reaches onDismiss,
 * then deltetGroupMember, whose server call runs on a worker thread before the UI thread updates
 * the list. Renaming also runs on a worker thread and closes the screen on success.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.FansGroupDetail4Json;
import com.galvoro.app.doct.entity.FansGroupDetail4Json.FansGroupDetail;
import com.galvoro.app.doct.entity.SaveGroup;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组成员管理
 */
public class FansGroupMemberActivity extends BaseActivity {
	private SwipeListView lv_data;
	/**
	 * This same list instance is handed to the adapter, so edits here appear on screen only after
	 * notifyDataSetChanged.
	 */
	private List<FansGroupDetail> mListData = new ArrayList<FansGroupDetail>();
	private FansGroupMemberAdapter mAdapter;
	/**
	 * Set in onCreate before reloadSlide reads it to size the swipe offset.
	 */
	public static int deviceWidth;
	private EditText et_group_name;
	private LinearLayout ll_save_group;
	/**
	 * One SaveGroup is reused; each save overwrites all three fields before sending.
	 */
	private SaveGroup sv = new SaveGroup();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_edit_group_member);

		// 数据加载
		String title = getIntent().getStringExtra("group_name");
		setTitle(title);
		// groupId is used by the detail load, member removal, rename and the add-member Intent.
		groupId = getIntent().getStringExtra("groupId");
		doctorId = getCurrUserICare().doctorId;
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		et_group_name.setText(title);
		ll_save_group = (LinearLayout) findViewById(R.id.ll_save_group);
		ll_save_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveEditGroup();
			}
		});
		lv_data = (SwipeListView) findViewById(R.id.lv_data);
		// This must run before reloadSlide, because the left offset is computed from this width.
		deviceWidth = getDeviceWidth();
		mAdapter = new FansGroupMemberAdapter(this,
				R.layout.item_group_member, mListData, lv_data);
		lv_data.setAdapter(mAdapter);
		lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());

		reloadSlide();
	}
	private String doctorId;
	private String groupId;
	@Override
	protected void onResume() {
		super.onResume();
		// The list is emptied before every reload, so rows added on the add-member screen show
		// without stale entries; LoadDataTask refills it.
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		DialogUtil.showProgress(this);
		new LoadDataTask().execute();
	}
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Each dismissed position opens its own confirmation dialog, and each dialog holds the
			// member that was at that position when it was built.
			for (int position : reverseSortedPositions) {
				deltetGroupMember(position);
			}
		}
	}

    /**
     * Asks for confirmation, then removes the member on the server. The row leaves mListData only
     * after a successful reply, and only on the UI thread. The member is captured when the
     * dialog is built.
     */
    private void deltetGroupMember(final int position){
    	final FansGroupDetail member = mListData.get(position);
    	new AlertDialog.Builder(this)
		.setTitle("删除成员")
		.setMessage("是否删除该成员，请确认？")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						DialogUtil.showProgress(FansGroupMemberActivity.this);
						new Thread() {
							BaseBeanMy result = null;
							public void run() {
								try {
									// An exception leaves result null, which the UI step turns
									// into the generic server-error toast.
									result = DiseaseService.getInstance().RemoveGroupUser(member.user_id,
											groupId);
								} catch (Exception e) {
									e.printStackTrace();
								}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											DialogUtil.dismissProgress();
											if (result != null && result.success) {
												// Removal is by object, not index, so earlier
												// removals that shift positions cannot remove the
												// wrong row.
												mListData.remove(member);
												showToast(result.msg);
												mAdapter.notifyDataSetChanged();
											} else {
												showToast(result != null ? result.msg : "请求服务器异常！");
											}
										}
									});
							}
						}.start();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
						return;
					}
				}).show();
    }
	private int getDeviceWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Configures swiping on the list: the left offset is three quarters of the screen width (e.g.
	 * 1080 px gives 810 px), there is no animation delay, and a long press does not open a row.
	 */
	private void reloadSlide(){
		lv_data.setSwipeMode(3);
		lv_data.setSwipeActionLeft(0);
		lv_data.setOffsetLeft(deviceWidth * 3 / 4);
		lv_data.setAnimationTime(0);
		lv_data.setSwipeOpenOnLongPress(false);	
	}
	
	/**
	 * Shows the reload panel and starts its frame animation; the reload button starts another
	 * LoadDataTask with a progress dialog.
	 */
	public void showNetException() {
		findViewById(R.id.ll_nonet).setVisibility(View.VISIBLE);
		ImageView iv_reloadanimal = (ImageView) findViewById(R.id.iv_reloadanimal);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_reloadanimal
				.getDrawable();
		animationDrawable.start();
		TextView tv_reloadbutton = (TextView) findViewById(R.id.tv_reloadbutton);
		tv_reloadbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showProgress(FansGroupMemberActivity.this);
				new LoadDataTask().execute();
			}
		});
	}

	/**
	 * Hides the reload panel; onPostExecute calls this first, so the panel stays visible only
	 * after a failed load.
	 */
	public void showNoNetException() {
		findViewById(R.id.ll_nonet).setVisibility(View.GONE);
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_group_member, menu);
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_group_member:
			// The add-member screen gets the same groupId; when it returns, onResume reloads this
			// list.
			Intent i = new Intent(this,AddGroupMemberActivity.class);
			i.putExtra("groupId", groupId);
			startActivity(i);
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Copies the edited name, doctorId and groupId into sv. An empty name shows a toast and sends
	 * nothing; any other text, including spaces only, is sent.
	 */
	public void saveEditGroup(){
		sv.groupName = et_group_name.getText().toString();
		sv.doctorId = doctorId;
		sv.id = groupId;
		if("".equals(sv.groupName)){
			showToast("小组名称不能为空");
		}else{
			new Thread() {
			BaseBeanMy result = null;
				public void run() {
					try {
						result = DiseaseService.getInstance().saveEditGroup(sv);
					} catch (Exception e) {
						e.printStackTrace();
					}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.dismissProgress();
								if (result != null && result.success) {
									showToast(result.msg);
									// A successful rename closes this screen.
									finish();
								} else {
									showToast(result != null ? result.msg : "请求服务器异常！");
								}
							}
						});
				}
			}.start();
		}
	}
	/**
	 * Loads the group detail for doctorId and groupId. The result is kept in detail between the
	 * background step and onPostExecute.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		

		@Override
		protected void onCancelled() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					detail = DiseaseService.getInstance().FoundGroupDetail(doctorId, groupId);
					if (detail == null) {
						// A null reply becomes a failed result, so onPostExecute shows the reload
						// panel instead of reading null fields.
						detail = new FansGroupDetail4Json(false, "请求服务器异常！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					detail = new FansGroupDetail4Json();
					detail.success = false;
					detail.msg = "调用接口异常！" + e.getMessage();
				}
			}
			return null;
		}

		FansGroupDetail4Json detail;

		protected void onPostExecute(Void result) {
			// The panel is hidden first and shown again below only when this load fails.
			showNoNetException();
			DialogUtil.dismissProgress();
			if (detail.success) { // 加载成功
				// If detail.data is null, addAll throws a NullPointerException, which is caught
				// and shows the reload panel, just like a failed reply.
				try {
					mListData.clear();
					mListData.addAll(detail.data);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					showNetException();
					e.printStackTrace();
				}
			} else { // 加载失败
				showNetException();
			}
			super.onPostExecute(result);
		}
	}
}
