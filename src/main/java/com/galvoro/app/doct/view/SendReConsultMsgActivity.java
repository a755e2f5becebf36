/*
 * Shows the members of one fan group in a swipe list and lets the doctor remove a member by
 * swiping left. The group comes from the "groupId" intent extra. Each onResume clears the list and
 * starts LoadDataTask, which calls DiseaseService.FoundGroupDetail and swaps in the result. A
 * removal asks for confirmation, calls RemoveGroupUser on a worker thread and updates the list
 * back on the UI thread. A failed load shows a no-network panel whose reload button reruns the
 * same task, and the menu opens AddGroupMemberActivity for the same group.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.FansGroupDetail4Json;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class SendReConsultMsgActivity extends BaseActivity
{
	private SwipeListView lv_data;
	private TextView tv_group_name;
	private List<FansGroupDetail4Json.FansGroupDetail> mListData = new ArrayList<FansGroupDetail4Json.FansGroupDetail>();											//数据容器
	private FansGroupMemberAdapter mAdapter;
	public static int deviceWidth;
	private String doctorId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_edit_group_member);
		// groupId is declared further down but must be set here, before the load task and the
		// add-member menu item read it.
		groupId = getIntent().getStringExtra("groupId");
		doctorId = getCurrUserICare().doctorId;
		lv_data = (SwipeListView) findViewById(R.id.lv_data);
		// deviceWidth has to be filled in before reloadSlide, which derives the swipe offset from
		// it.
		deviceWidth = getDeviceWidth();
		mAdapter = new FansGroupMemberAdapter(this,
				R.layout.item_group_member, mListData, lv_data);
		lv_data.setAdapter(mAdapter);
		lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());
		reloadSlide();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is emptied before each reload so old rows never mix with the new result,
		// including after returning from AddGroupMemberActivity.
		mListData.clear();
		mAdapter.notifyDataSetChanged();												// 重新调用接口清空删除数据
		DialogUtil.showProgress(this);
		new LoadDataTask().execute();
	}

	// 删除粉丝分组中某个成员
	private void deltetGroupMember(final int position)
	{
		final FansGroupDetail4Json.FansGroupDetail member = mListData.get(position);
		new AlertDialog.Builder(SendReConsultMsgActivity.this)
				.setTitle("删除成员")
				.setMessage("是否删除该成员，请确认？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						DialogUtil.showProgress(SendReConsultMsgActivity.this);
						new Thread()
						{
							BaseBeanMy oc = null;

							@Override
							public void run()
							{
								// The member is taken on the UI thread when the dialog
								// opens. The request runs off the UI thread and the
								// result is posted back with runOnUiThread.
								oc = DiseaseService.getInstance().RemoveGroupUser(member.user_id, groupId);
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										DialogUtil.dismissProgress();
										// Only a successful response removes the row, but the
										// server message is toasted in both cases.
										if (oc.success)
										{
											// Removes the member object captured when the dialog
											// opened, not the swiped position.
											mListData.remove(member);
											showToast(oc.msg);
											mAdapter.notifyDataSetChanged();
										} else
										{
											showToast(oc.msg);
										}
									}
								});
							}
						}.start();
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 获取屏幕宽度
	 */
	private int getDeviceWidth()
	{
		// widthPixels is the width in pixels for the current orientation.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;									// 屏幕宽度（像素）;
	}

	/**
	 * 设置滑动样式
	 */
	private void reloadSlide()
	{
		lv_data.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		lv_data.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		// Integer math keeps three quarters of the width, for example 1080 * 3 / 4 = 810 pixels.
		lv_data.setOffsetLeft(deviceWidth * 3 / 4);
		// Zero makes swipes open and close without animation.
		lv_data.setAnimationTime(0); 								// Animation time
		lv_data.setSwipeOpenOnLongPress(false);
	}

	/**
	 * 滑动监听
	 */
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener
	{
		@Override
		public void onClickFrontView(int position)
		{
			super.onClickFrontView(position);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions)
		{
			// Each dismissed position opens its own confirmation dialog, so several positions mean
			// several stacked dialogs.
			for (int position : reverseSortedPositions)
			{
				deltetGroupMember(position);
			}
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void>
	{
		FansGroupDetail4Json r4j;

		@Override
		protected Void doInBackground(Void... arg0)
		{
			if (!isCancelled())
			{
				try
				{
					r4j = DiseaseService.getInstance().FoundGroupDetail
							(doctorId,groupId);
					// A null response becomes a failure object, as does an exception below, so
					// onPostExecute can read r4j.success without a null check.
					if (r4j == null)
					{
						r4j = new FansGroupDetail4Json(false, "请求服务器异常！");
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					r4j = new FansGroupDetail4Json();
					r4j.success = false;
					r4j.msg = "调用接口异常！" + e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The no-network panel is hidden first and shown again only on a failure path below.
			showNoNetException();
			DialogUtil.dismissProgress();
			if (r4j.success)
			{
				try
				{
					mListData.clear();
					// On success the list is replaced wholesale; an exception here, for example
					// from null data, falls back to the no-network panel.
					mListData.addAll(r4j.data);	//处理分组列表
					mAdapter.notifyDataSetChanged();
				} catch (Exception e)
				{
					showNetException();
					e.printStackTrace();
				}
			} else
			{
				showNetException();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled(){}
	}

	private String groupId;
	public void showNetException()
	{
		findViewById(R.id.ll_nonet).setVisibility(View.VISIBLE);
		ImageView iv_reloadanimal = (ImageView) findViewById(R.id.iv_reloadanimal);
		// The reload image's drawable must be an AnimationDrawable or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_reloadanimal.getDrawable();
		animationDrawable.start();
		TextView tv_reloadbutton = (TextView) findViewById(R.id.tv_reloadbutton);
		// Each failure installs a fresh listener, replacing the previous one; a tap shows progress
		// and reruns the load task.
		tv_reloadbutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				DialogUtil.showProgress(SendReConsultMsgActivity.this);
				new LoadDataTask().execute();
			}
		});
	}


	public void showNoNetException()
	{
		findViewById(R.id.ll_nonet).setVisibility(View.GONE);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_group_member, menu);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.add_group_member:
				Intent i = new Intent(SendReConsultMsgActivity.this,AddGroupMemberActivity.class);
				i.putExtra("groupId", groupId);
				startActivity(i);
				break;

			default:
				break;
		}
		// The super call's result is returned for every item, including the handled one.
		return super.onMenuItemSelected(featureId, item);
	}
}
