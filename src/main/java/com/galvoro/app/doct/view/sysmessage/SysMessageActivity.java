/*
 * Shows the signed-in doctor's messages in a swipeable list, loading them ten per page from
 * SysMessageService on an AsyncTask and appending each page to the list it shares with
 * SysMessageAdapter. Every onResume clears that list and reloads from page 1, and scrolling to the
 * end asks for the next page. Tapping a row opens a screen chosen by the message's code_id.
 * Swiping a row away asks for confirmation before deleting it. A menu item marks all messages read
 * and then reloads.
 */
package com.galvoro.app.doct.view.sysmessage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.MessageInfo;
import com.galvoro.app.doct.entity.MessageInfo4json;
import com.galvoro.app.doct.entity.MessageUpdate;
import com.galvoro.app.doct.entity.SysMessageItem;
import com.galvoro.app.doct.service.SysMessageService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.DetailAppointInfoActivity;
import com.galvoro.app.doct.view.DetailVideoInfoActivity;
import com.galvoro.app.doct.view.grap.QuickQuestionTalkActivity;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;
import com.galvoro.app.doct.view.qa.TalkListActivityForMs;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class SysMessageActivity extends LoginIcareFilterActivity {
	private SwipeListView lv_data;
	/**
	 * Set in onCreate from the display width in pixels; reloadSlide needs it to size the swipe
	 * offset.
	 */
	public static int deviceWidth;
	/**
	 * The same list instance is handed to the adapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<MessageInfo> mListData;
	public SysMessageAdapter mAdapter;

	/**
	 * The next page to request. It is reset to 1 on resume and increased only after a successful
	 * page is appended.
	 */
	private int mPage = 1; // 当前的页数，默认为1
	Gson g = new Gson();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmessage); 
		setTitle("消息列表");
		getIntent();
		mListData = new ArrayList<MessageInfo>();

		lv_data = (SwipeListView) findViewById(R.id.lv_data);
		deviceWidth = getDeviceWidth();
		mAdapter = new SysMessageAdapter(this,
				R.layout.item_my_message, mListData, lv_data);
		lv_data.setAdapter(mAdapter);
		lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());
		// Must run after deviceWidth is set, because the left offset is derived from it.
		reloadSlide();

		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.d("msg", "自动加载一次");
				new LoadDataTask().execute();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_sysmsg_all) {
			// With no network a toast is shown and false is returned without reaching super.
			if (!NetUtil.isNetWork(this)) {
				DialogUtil.showMyToast(this);
				return false;
			}
			updateAllMessage();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sysmsg_allread, menu);
		return true;
	}

	private void updateMessage(final String id) {
		new Thread() {
			public void run() {
				SysMessageService.getIntance().updateMessage(id);
			};
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the reload keeps pages from being appended twice when the user comes
		// back from a detail screen.
		mPage = 1;
		mListData.clear();
		mAdapter.notifyDataSetChanged();

		if (!NetUtil.isNetWork(this)) {
			DialogUtil.showMyToast(this);
			return;
		} else {
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}
	}

	/**
	 * 删除消息
	 */
	private void deltetFamily(final int position) {
		new AlertDialog.Builder(this).setTitle("删除消息")
				.setMessage("删除该消息，请确认？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogUtil.showProgress(SysMessageActivity.this);
						// The item is captured before the thread starts so that the later removal
						// works by object, not by a position that may have shifted meanwhile.
						final MessageInfo item = mListData.get(position);
						new Thread() {
							BaseBeanMy oc = null;

							public void run() {
								oc = SysMessageService.getIntance().updateEnable(
										item.id);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtil.dismissProgress();
										// The request result is read only here, on the UI thread,
										// after the background call has finished.
										if (oc.success) {
											mListData.remove(item);
											showToast("删除成功!");
											mAdapter.notifyDataSetChanged();
										} else {
											showToast(oc.msg);
										}
									}
								});
							};
						}.start();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);

			MessageInfo e = mListData.get(position);

			SysMessageItem mi = null;
			// Square brackets in the stored text are turned into braces before parsing, so the
			// text is read as a single JSON object into SysMessageItem.
			if (e.json != null) {
				String json = e.json.replaceAll("\\[", "\\{").replaceAll("\\]",
						"\\}");
				Log.d("msg", json);
				mi = g.fromJson(json, new TypeToken<SysMessageItem>() {
				}.getType());
			}

			// The order number is passed under different extra keys per target: "order_no",
			// "orderNo" or "OrderNo".
			if (e.code_id.equals("A")) {
				Intent intent = new Intent(SysMessageActivity.this,
						OrderDetailActivity.class);
				intent.putExtra("order_no", mi.orderno);
				startActivity(intent);
			} else if (e.code_id.equals("A3")) {
				Intent intent = new Intent(SysMessageActivity.this,
						DetailVideoInfoActivity.class);
				intent.putExtra("order_no", mi.orderno);
				startActivity(intent);
			} else if (e.code_id.equals("A6")) {
				Intent intent = new Intent(SysMessageActivity.this,
						QuickQuestionTalkActivity.class);
				intent.putExtra("orderNo", mi.orderno);
				intent.putExtra("name", "医患交互");
				startActivity(intent);
			} else if (e.code_id.equals("E")) {
				Intent i = null;
				// An adv_type_id of "2" opens the order detail with both "order_no" and "OrderNo"
				// set; any other value opens the talk list with only "OrderNo".
				if("2".equals(e.adv_type_id)){
					i = new Intent(SysMessageActivity.this, OrderDetailActivity.class);
					i.putExtra("order_no", mi.orderno);
				}else{
					i = new Intent(SysMessageActivity.this,TalkListActivityForMs.class);
				}
				i.putExtra("OrderNo", mi.orderno);
				startActivity(i);
			} else if (e.code_id.equals("B")) {
				Intent i = new Intent(SysMessageActivity.this,
						DetailAppointInfoActivity.class);
				i.putExtra("id", mi.id);
				startActivity(i);
			} else {
				// 进入系统消息的详情页面
				Intent i = new Intent(SysMessageActivity.this,
						SysMessageDetailActivity.class);
				i.putExtra("msgId", e.id);
				i.putExtra("msgDetail", e.content);
				startActivity(i);
			}

		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Each dismissed position gets its own confirmation dialog, and nothing is removed
			// until that dialog is confirmed.
			for (int position : reverseSortedPositions) {
				deltetFamily(position);
			}
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		MessageInfo4json messageListResult;

		@Override
		protected Void doInBackground(Void... params) {
			// A null result or an exception is replaced by a failure result, so onPostExecute
			// never sees null. A cancelled task gets onCancelled instead of onPostExecute.
			if (!isCancelled()) {
				try {
					messageListResult = SysMessageService.getIntance().queryMessageList(
							"10", "" + mPage, getCurrUserICare().doctorId);
					if (messageListResult == null) {
						messageListResult = new MessageInfo4json(false, "接口调用异常！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					messageListResult = new MessageInfo4json(false, "接口调用异常！");
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// 取消对话框
			DialogUtil.dismissProgress();

			try {
				int total = 0;
				if (messageListResult.success) { 
					total = messageListResult.data.totals;
					int currNum = messageListResult.data.pageData.size();

					// An empty page only shows the no-data view when nothing is listed yet. An
					// empty later page still increments mPage.
					if (currNum == 0 && mListData.size() == 0) {
						showToast("未查询到相关数据！");
						showNodata(true);
					} else {
						showNodata(false);
						mListData.addAll(messageListResult.data.pageData);
						mAdapter.notifyDataSetChanged();
						mPage++;
					} 
				} else {
					showNodata(true); 
				}
				// 设置总数和当前个数
				lv_data.onLoadMoreComplete(total, mListData.size());
			} catch (Exception e) {
				e.printStackTrace();
				showToast("系统异常！" + e.getMessage());
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Resets the load-more footer without counts when the task is cancelled.
			lv_data.onLoadMoreComplete();
		}
	}

	private int getDeviceWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		return width;
	}

	private void reloadSlide() {
		lv_data.setSwipeMode(3);
		lv_data.setSwipeActionLeft(0);
		// On a 1080-pixel-wide screen this gives an offset of 810.
		lv_data.setOffsetLeft(deviceWidth * 3 / 4);
		lv_data.setAnimationTime(0);
		lv_data.setSwipeOpenOnLongPress(false);
	}

	/**
	 * 将所有的消息都设置为已读
	 */
	public void updateAllMessage() {
		showProgress();
		new Thread() {
			MessageUpdate oc = null;

			public void run() {
				oc = SysMessageService.getIntance().updateAllMessage(
						getCurrUserICare().doctorId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						// Calls onResume directly, which clears the list and reloads page 1 so the
						// new read state shows.
						onResume();// 刷新数据
					}
				});
			};
		}.start();
	}

	/**
	 * Shows the no-network panel and starts its animation. Its reload button runs LoadDataTask
	 * again with the current mPage.
	 */
	public void showNetException() {
		findViewById(R.id.ll_nonet).setVisibility(View.VISIBLE);
		ImageView iv_reloadanimal = (ImageView) findViewById(R.id.iv_reloadanimal);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_reloadanimal
				.getDrawable();
		animationDrawable.start();
		TextView tv_reloadbutton = (TextView) findViewById(R.id.tv_reloadbutton);
		tv_reloadbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogUtil.showProgress(SysMessageActivity.this);
				new LoadDataTask().execute();
			}
		});
	}

	/**
	 * Hides the no-network panel again.
	 */
	public void showNoNetException() {
		findViewById(R.id.ll_nonet).setVisibility(View.GONE);
	}
}
