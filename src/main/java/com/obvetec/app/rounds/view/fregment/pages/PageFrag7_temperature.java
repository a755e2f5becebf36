/*
 * Shows a patient's temperature chart one week at a time, either as images from the server or as a
 * drawn table. loadData fetches the image list on a worker thread and posts it to msgHandler. A
 * non-empty list shows its first entry in the WebView. An empty list switches to table mode by
 * calling loadTempViewData, which fetches a TempData for the week in btn_week's hint and rebuilds
 * the headers and list on the UI thread. btn_week holds the shared navigation state: its hint is
 * the week number and its tag an index counted from the latest week. Whether mTempData is null
 * decides which mode the arrows and week picker drive.
 */
package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.component.hvList.DrawLinesTemp;
import com.solsanix.app.component.hvList.HVListView;
import com.solsanix.app.component.hvList.MyPoint;
import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.StringUtils;
import com.obvetec.app.rounds.entity.LabelValue;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.entity.TempData;
import com.obvetec.app.rounds.entity.TempDataDay;
import com.obvetec.app.rounds.entity.TempEventData;
import com.obvetec.app.rounds.entity.TempImageFile;
import com.obvetec.app.rounds.entity.TempOtherData;
import com.obvetec.app.rounds.entity.TempPulseData;
import com.obvetec.app.rounds.service.SettingManager;
import com.obvetec.app.rounds.service.TempManager;
import com.obvetec.app.rounds.util.ViewUtil;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.dialog.ActionItem;
import com.obvetec.app.rounds.view.dialog.QuickAction;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Fragment with a non-default constructor, which the lint annotation permits; onCreateView
 * reassigns mActivity from the base activity, so the no-argument path also gets one.
 */
@SuppressLint("ValidFragment")
public class PageFrag7_temperature extends BaseFragment {
	private HVListView mListView;
	/**
	 * Latest week loaded in table mode; while non-null, the arrows and week button fetch tables
	 * instead of switching images.
	 */
	private TempData mTempData;
	private PatientViewPagerActivity mActivity;

	public PageFrag7_temperature(PatientViewPagerActivity act) {
		mActivity = act;
	}

	public PageFrag7_temperature() {}

	/**
	 * Width in pixels of the whole week chart: seven day columns of LENGTH_CELL (7 × 300 = 2100).
	 */
	public static final int LENGTH_MAX = 2100;
	/**
	 * Pixel width of one day column, also used to turn a reading's time slot into an offset inside
	 * its day.
	 */
	private static final int LENGTH_CELL = 300;
	/**
	 * Last error message from a worker thread, shown in a toast by msgHandler or by the table
	 * loader.
	 */
	private String mInfo = "error!";
	/**
	 * Weekly image files from the server, with index 0 shown first; null until loadData returns
	 * and after resetData.
	 */
	private List<TempImageFile> mList = null;

	private LinearLayout mLl_left;
	/**
	 * Table row definitions as label and item code; row 0 has no code and is drawn as the
	 * vital-signs chart, while the other rows look up TempOtherData by code.
	 */
	private List<LabelValue> mListLeft = new ArrayList<LabelValue>();
	private LayoutInflater mInflater;

	private View ll_listview;
	private Button btn_left;
	private Button btn_right;
	private Button btn_week;
	private ImageView iv_nore;
	private List<Button> listBtn;
	private View mView = null;
	private WebView webView = null;

	/**
	 * Number of weeks that can be navigated: the image count in image mode, or the latest week
	 * number in table mode; the arrows keep the tag index below it.
	 */
	private int mWeekMax = 0;

	/**
	 * Runs on each onCreateView; clearing first keeps rows from doubling when the view is
	 * recreated.
	 */
	private void initLeftData() {
		mListLeft.clear();
		mListLeft.add(new LabelValue("生命体征", ""));
		mListLeft.add(new LabelValue("体重(kg)", "1006"));
		mListLeft.add(new LabelValue("大便(次)", "1002"));
		mListLeft.add(new LabelValue("尿量(ml)", "1003"));

		mListLeft.add(new LabelValue("血压", "1001"));

		mListLeft.add(new LabelValue("身高(cm)", "1005"));
		mListLeft.add(new LabelValue("输液量(ml)", "1004"));
	}

	/**
	 * Receives loadData's result on the thread that created the fragment: what 0 carries the image
	 * list, 1 means table mode, anything else is an error.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result ends the progress dialog opened by loadData.
			DialogUtil.dismissProgress();
			switch (msg.what) {
				case 0: // html 的显示
					ll_listview.setVisibility(View.GONE);
					List<TempImageFile> list = (List<TempImageFile>) msg.obj;
					if (list == null || list.size() == 0) {
						iv_nore.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
					} else {
						iv_nore.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						String htmlText = createHtmlTextWithTag(list);
						// Shows the first file and puts its week on the button, matching the tag
						// index 0 set in onCreateView.
						TempImageFile t = list.get(0);
						btn_week.setText("第 " + t.weekNo + " 周");
						btn_week.setHint(t.weekNo);
						webView.loadDataWithBaseURL("about:blank", htmlText, "text/html", "utf-8", null);
					}
					break;

				case 1: // 表格数据的显示
					// Only switches views; the table itself is filled later, when
					// loadTempViewData's worker posts its data.
					ll_listview.setVisibility(View.VISIBLE);
					iv_nore.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					break;
				default:
					// Error path (what -1): shows the exception message stored in mInfo.
					DialogUtil.showToasMsg(mActivity, mInfo);
			}
		};
	};

	@Override
	public void OnPatientSelected(PatientInfo p) {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initLeftData();
		// Replaces any activity passed to the constructor.
		mActivity = (PatientViewPagerActivity) this.getBaseActivity();

		mInflater = inflater;
		mView = mInflater.inflate(R.layout.page7_temprature, null);

		ll_listview = mView.findViewById(R.id.ll_listview);
		webView = (WebView) mView.findViewById(R.id.webView);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);

		iv_nore = (ImageView) mView.findViewById(R.id.iv_no_re);

		listBtn = new ArrayList<Button>();
		btn_week = (Button) mView.findViewById(R.id.btn_week);
		btn_left = (Button) mView.findViewById(R.id.btn_left);
		btn_right = (Button) mView.findViewById(R.id.btn_right);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the index from the latest week and the hint is the week number, so
				// left moves one index further back and one week earlier; for example tag 0 at
				// week 5 becomes tag 1 at week 4 when mWeekMax is above 1.
				int pos = Integer.parseInt(btn_week.getTag().toString());
				int weekNum = Integer.parseInt(btn_week.getHint().toString());
				if (pos + 1 < mWeekMax) {
					int nowPos = pos + 1;
					int nowWeek = weekNum - 1;
					btn_week.setHint(String.valueOf(nowWeek));
					btn_week.setText("第 " + nowWeek + " 周");
					btn_week.setTag(nowPos);

					// 当前成功加载了表格数据
					if (mTempData != null) {
						// Table mode fetches the week now in the hint; if that fetch fails, the
						// loader restores the previous week's text and tag.
						loadTempViewData();
					} else {
						// Image mode indexes mList directly; there mWeekMax equals mList's size,
						// so the bound check keeps nowPos inside the list.
						TempImageFile t = mList.get(nowPos);
						List<TempImageFile> l = new ArrayList<TempImageFile>();
						l.add(t);
						String htmlText = createHtmlTextWithTag(l);
						// The file's own weekNo replaces the computed week, so the button shows
						// the week the server gave that image.
						btn_week.setText("第 " + t.weekNo + " 周");
						btn_week.setTag(nowPos);
						btn_week.setHint(t.weekNo);
						webView.loadDataWithBaseURL("about:blank", htmlText, "text/html", "utf-8", null);
					}
				}

			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(btn_week.getTag().toString());
				int weekNum = Integer.parseInt(btn_week.getHint().toString());
				// Right moves toward the latest week and stops at index 0.
				if (pos - 1 >= 0) {
					int nowPos = pos - 1;
					int nowWeek = weekNum + 1;
					btn_week.setHint(String.valueOf(nowWeek));
					btn_week.setText("第 " + nowWeek + " 周");
					btn_week.setTag(nowPos);

					if (mTempData != null) {
						loadTempViewData();
					} else {
						TempImageFile t = mList.get(nowPos);
						List<TempImageFile> l = new ArrayList<TempImageFile>();
						l.add(t);
						String htmlText = createHtmlTextWithTag(l);
						btn_week.setText("第 " + t.weekNo + " 周");
						btn_week.setTag(nowPos);
						btn_week.setHint(t.weekNo);
						webView.loadDataWithBaseURL("about:blank", htmlText, "text/html", "utf-8", null);
					}
				}

			}
		});
		btn_week.setHint(""); // 周次
		btn_week.setTag(0); // 记录当前显示的体温单的索引位置，开始默认为0
		// Opens a picker that matches the current mode: weeks counted down from mWeekMax for
		// tables, or one entry per image file.
		btn_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTempData != null)
					showWeekends2(btn_week);
				else
					showWeekends1(btn_week);
			}
		});

		// Hands the header row to HVListView so that rows can follow its horizontal scroll.
		mListView = (HVListView) mView.findViewById(android.R.id.list);
		mListView.mListHead = (LinearLayout) mView.findViewById(R.id.ll_right);
		mLl_left = (LinearLayout) mView.findViewById(R.id.ll_left);
		// Runs after all views are found and the tag and hint are set, because its results update
		// them; the empty hint makes a table fetch ask for the latest week.
		loadData();
		return mView;
	}

	/**
	 * Lists the image files in mList order; picking one shows just that image and sets the tag to
	 * its position, so the arrows continue from there.
	 */
	private void showWeekends1(TextView anchorBtn) {
		final QuickAction quickAction = new QuickAction(mActivity, 1);
		for (int i = 0; i < mList.size(); i++) {
			TempImageFile t = mList.get(i);
			ActionItem nextItem = new ActionItem(i + 1, "第  " + t.weekNo + "  周",
					getResources().getDrawable(R.drawable.menu_info), t);
			nextItem.setSticky(false);
			quickAction.addActionItem(nextItem);
		}

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);
				TempImageFile t = (TempImageFile) actionItem.getAdditionalData();
				btn_week.setText(actionItem.getTitle());
				btn_week.setHint(t.weekNo);
				btn_week.setTag(pos);
				List<TempImageFile> l = new ArrayList<TempImageFile>();
				l.add(t);
				String htmlText = createHtmlTextWithTag(l);
				webView.loadDataWithBaseURL("about:blank", htmlText, "text/html", "utf-8", null);
			}
		});
		quickAction.show(anchorBtn);
	}

	private void showWeekends2(TextView anchorBtn) {
		final QuickAction quickAction = new QuickAction(mActivity, 1);
		// Items run from mWeekMax down to 1, so position p is week mWeekMax − p; with mWeekMax 5,
		// position 2 is week 3, and tag 2 stays consistent with the arrows.
		for (int i = 0; i < mWeekMax; i++) {
			ActionItem nextItem = new ActionItem(mWeekMax - i, "第  " + (mWeekMax - i) + "  周",
					getResources().getDrawable(R.drawable.menu_info));
			nextItem.setSticky(false);
			quickAction.addActionItem(nextItem);
		}

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);

				btn_week.setText(actionItem.getTitle());
				// The action id is the week number, which loadTempViewData reads back from the
				// hint.
				btn_week.setHint("" + actionItem.getActionId());
				btn_week.setTag(pos);
				loadTempViewData();
			}
		});
		quickAction.show(anchorBtn);
	}

	/**
	 * 重置本地数据
	 */
	private void resetData() {
		// An empty hint makes the next loadTempViewData request the latest week and recompute
		// mWeekMax.
		btn_week.setHint("");
		btn_week.setText("选择周次");
		mTempData = null;
		mList = null;
		mWeekMax = 0;
	}

	private void loadData() {
		DialogUtil.showProgress(mActivity);
		// Network work runs off the UI thread; results reach the views only through msgHandler.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					LoginInfo log = mActivity.getCurrLoginInfo();
					// Chooses the network mode passed to TempManager from the saved setting.
					String state = SettingManager.isIntranet(mActivity) ? "Intranet" : "Internet";
					mList = TempManager.getPatTempInfo(log.userCode, mActivity.getSelectedPatient().admId, state);
					if (mList.size() > 0) {
						// Image mode: each file is one week, so the count bounds navigation.
						mWeekMax = mList.size();
						msg.obj = mList;
						msg.what = 0;
					} else {
						// 重新正常 加载生命体征的数据
						msg.what = 1;
						// No images: the table loader starts its own thread and posts its data
						// separately, while what 1 only reveals the list.
						loadTempViewData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					// what -1 falls to the handler's default branch, which toasts this message.
					mInfo = e.getMessage();
				} finally {
					// The message is sent in every case, so the progress dialog is dismissed even
					// after an exception; msg.obj is the list, or null if it was never fetched.
					msg.obj = mList;
					msgHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Looks up an xml resource id by name in the app package; Resources.getIdentifier returns 0
	 * when no such resource exists.
	 */
	public int getResource(String str) {
		Context ctx = mActivity.getBaseContext();
		int identifier = this.getResources().getIdentifier(str, "xml", ctx.getPackageName());
		return identifier;
	}

	public void loadTempViewData() {
		// Kept until the worker publishes new data on the UI thread, so the week button and
		// arrows stay on the table path while a week loads.

		new Thread() {
			// Written by the worker and read by the UI runnable; stays null if the fetch throws.
			TempData data = null;

			@Override
			public void run() {
				try {
					// Empty date bounds key the request only by week.
					String startDate = "";
					String endDate = "";

					LoginInfo login = mActivity.getCurrLoginInfo();
					PatientInfo p = mActivity.getSelectedPatient();
					// An empty hint (first load, or after resetData) requests the latest week.
					String weekNo = btn_week.getHint().toString();
					data = TempManager
							.loadViewTemprature(login.userCode, p.admId, weekNo, startDate, endDate);

					// Only a request with no week and no dates returns the latest week, so that
					// week's number becomes the navigation bound.
					if (StringUtils.isEmpty(weekNo) && StringUtils.isEmpty(startDate)
							&& StringUtils.isEmpty(endDate))
						// 设置最大的周次
						mWeekMax = Integer.parseInt(data.weekNo);

				} catch (Exception ex) {
					ex.printStackTrace();
					mInfo = ex.getMessage();
				} finally {
					// Posted from finally, so the dialog is dismissed and the views updated
					// whether or not the fetch worked.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							// data is assigned before the week number is parsed, so a fetched week
							// is still shown if that parse throws.
							if (data != null) {
								mTempData = data;
								refreshTextUI(data.weekNo);
								refreshList();
							} else {
								if (mTempData != null) {
									refreshTextUI(mTempData.weekNo);
									// After a failed fetch, restores the previous week's text and
									// index (mWeekMax − week), because the arrows or picker
									// already changed them.
									btn_week.setTag(mWeekMax - Integer.parseInt(mTempData.weekNo));
								}
								Toast.makeText(mActivity, mInfo, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}
		}.start();

	}

	/**
	 * Builds a zoomable HTML page with one full-width image per file, each followed by a break and
	 * a rule; a null or empty list gives a single message instead.
	 */
	private String createHtmlTextWithTag(List<TempImageFile> list) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"<html><header><meta content='user-scalable = yes, width=device-width,height = device-height,initial-scale=0.5,minimum-scale=0.1,maximum-scale=6.0, user-scalable=yes' "
						+ " name='viewport' /></header>")
				.append("<body>");
		if (list == null || list.size() == 0) {
			sb.append("<div height='100%' width='100%' align='center'>电子病例不存在！</div>");

		} else {
			for (TempImageFile f : list) {
				sb.append("<div align=center><img src='")
						.append(f.filePath == null ? "" : TextUtils.htmlEncode(f.filePath))
						.append("' width='100%' align='center' /></div>").append("<br/>").append("<hr/>");
			}
		}
		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * Needs mTempData, since the right header is built from its days; clears first so repeated
	 * loads do not stack headers.
	 */
	public void refreshTextUI(String currWeek) {
		mLl_left.removeAllViews();
		mListView.mListHead.removeAllViews();

		fillLeftHeaderView(mLl_left);
		fillRightHeaderView(mListView.mListHead);
		btn_week.setText(" 第 " + currWeek + " 周 ");
		btn_week.setHint(currWeek);
	}

	/**
	 * Binds one row per mListLeft entry: row 0 is the vital-signs chart and the others show one
	 * cell per weekday, reading mTempData each time a row is bound.
	 */
	private class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListLeft.size(); // 数据长度
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.intergration_item, null);
			LinearLayout ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			LinearLayout ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			fillItemViewLeft(position, ll_left);
			fillItemViewRight(position, ll_right);

			// sync x-scroll
			ViewGroup parent1 = (ViewGroup) convertView;
			// Child 1 of the item is the part that scrolls sideways; moving it to the header's
			// scroll keeps recycled rows lined up with the column headers.
			View child = parent1.getChildAt(1);
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head) {
				child.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return convertView;
		}

		private void fillItemViewLeft(int row, LinearLayout ll_left) {
			ll_left.removeAllViews();
			if (row == 0) {
				LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.temprature_item_left_life, null);
				ll_left.addView(v);
			} else {
				LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.temprature_item_left, null);
				TextView tv_item_left = (TextView) v.findViewById(R.id.tv_item_left);
				LabelValue lv = mListLeft.get(row);
				tv_item_left.setText(lv.label);
				ll_left.addView(v);
			}
		}

		private void fillItemViewRight(int row, LinearLayout ll_right) {
			ll_right.removeAllViews();
			// Before any table data arrives, the right side stays empty.
			if (mTempData == null) return;
			if (row == 0) {
				LinearLayout itemRight = (LinearLayout) mInflater.inflate(R.layout.temprature_item_right_life,
						null);
				fillItemLifeLineRight(itemRight);
				ll_right.addView(itemRight);

			} else {
				// Always seven columns, so getOtherColMap must cover indexes 0 to 6.
				for (int col = 0; col < 7; col++) {
					LabelValue lv = mListLeft.get(row);
					Map<String, TempOtherData> map = mTempData.getOtherColMap(col);
					TempOtherData t = map.get(lv.value);
					View v;
					// Code 1001 uses a two-field cell: itemValue is split on commas, the first
					// part goes to tv_am and the second to tv_pm, and further parts are ignored;
					// "118/76,122/80" fills both fields, "118/76" only the first.
					if ("1001".equals(lv.value)) {
						v = mInflater.inflate(R.layout.item_right_plus, null);

						if (!(t == null || StringUtils.isEmpty(t.itemValue)))
							try {
								TextView tv_am = (TextView) v.findViewById(R.id.tv_am);
								TextView tv_pm = (TextView) v.findViewById(R.id.tv_pm);

								String[] arr = t.itemValue.split(",");
								if (arr.length == 1) {
									tv_am.setText(arr[0]);
								} else if (arr.length >= 2) {
									tv_am.setText(arr[0]);
									tv_pm.setText(arr[1]);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

					} else {
						v = mInflater.inflate(R.layout.temprature_item_right, null);
						LinearLayout ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
						final TextView btn_item = new TextView(mActivity);
						// Matches LENGTH_CELL so each value sits under its day column.
						btn_item.setWidth(300);
						if (t != null) btn_item.setText(t.itemValue == null ? "" : t.itemValue);
						btn_item.setGravity(Gravity.CENTER);
						ll_content.addView(btn_item);
					}
					ll_right.addView(v);
				}
			}
		}

		/**
		 * Builds a red pulse line on a 0–180 scale and a blue temperature line on a 33–42 scale,
		 * on a 720 px tall canvas, plus event markers for the seven days; DataDayList needs at
		 * least seven entries or get throws.
		 */
		private void fillItemLifeLineRight(LinearLayout itemRight) {
			List<List<MyPoint>> listLines = new ArrayList<List<MyPoint>>();
			List<MyPoint> listEvent = new ArrayList<MyPoint>();
			List<Integer> colors = new ArrayList<Integer>();
			int realHeight = 720;
			List<MyPoint> plusList = new ArrayList<MyPoint>();
			List<MyPoint> tempList = new ArrayList<MyPoint>();

			colors.add(Color.RED);
			colors.add(Color.BLUE);
			listLines.add(plusList);
			listLines.add(tempList);

			// 每周的第一天
			TempDataDay tempDataDay = mTempData.DataDayList.get(0);
			// Every x is measured from midnight of the first day, so each day's points move by
			// whole days before their time offset is added.
			String firstDate = tempDataDay.dataDate + " 00:00";
			for (int col = 0; col < 7; col++) {
				TempDataDay dayData = mTempData.DataDayList.get(col);
				String currDate = dayData.dataDate + " 00:00";

				for (TempPulseData pd : dayData.PulseList) {
					float dpx = getTimeLength_px(pd.timeNo);
					// 脉搏图
					if (pd.pulse != null) {
						MyPoint plus = getLifePoint(firstDate, currDate, pd.pulse, realHeight, 0, 180, "1");
						plus.setX(plus.getX() + dpx);
						plusList.add(plus);
					}
					// 体温图
					if (pd.temp != null) {
						MyPoint temp = getLifePoint(firstDate, currDate, pd.temp, realHeight, 33, 42,
								pd.getShapeFlag());
						if (!StringUtils.isEmpty(pd.cool)) {
							// A reading with a cool value is drawn as shape 2 on the dotted line,
							// overriding its own shape flag.
							temp.isOnDottedLine = true;
							temp.shape = "2";
						}
						temp.setX(temp.getX() + dpx);
						tempList.add(temp);
					}
				}

				// 事件图（如：手术，急诊等）
				for (TempEventData ed : dayData.EventList) {
					MyPoint p = getEventPoint(firstDate, currDate, ed.content);
					float x = getTimeLength_px(ed.timeNo);

					p.setX(p.getX() + x);
					// Events whose pos is D, in any case, sit at the bottom edge (720); all others
					// sit at the top (0).
					if ("D".equalsIgnoreCase(ed.pos))
						p.setY(720);
					else
						p.setY(0);

					listEvent.add(p);
				}
			}

			View v = createLinesView(colors, listLines, listEvent);
			itemRight.addView(v);
		}

		private float getTimeLength_px(String timeNo) {
			// Maps a time slot to pixels within a day as (timeNo / 6 − 1/12) × 300; timeNo 3 gives
			// (0.5 − 0.0833) × 300 ≈ 125 px. A non-numeric value throws NumberFormatException.
			return (Float.parseFloat(timeNo) / 6 - 0.083333333333333333333333333333F) * LENGTH_CELL;
		}

		/**
		 * x comes from the day offset across a LENGTH_MAX-wide week; y is realHeight_px minus the
		 * offset ViewUtil returns for the value within minY..maxY.
		 */
		private MyPoint getLifePoint(String startDate, String currDate, String realValue, int realHeight_px,
				int minY, int maxY, String shape) {
			Date s = DateUtil.getDate(startDate, "yyyy-MM-dd HH:mm");
			Date c = DateUtil.getDate(currDate, "yyyy-MM-dd HH:mm");
			long x_px = ViewUtil.getCurrX4WeekView(LENGTH_MAX, s, c);
			float y_px = ViewUtil
					.getStartY4WeekView(minY, maxY, realHeight_px, Float.parseFloat(realValue));
			MyPoint point = new MyPoint(x_px, realHeight_px - y_px, realValue, shape);
			return point;
		}

		private MyPoint getEventPoint(String startDate, String currDate, String realValue) {
			Date s = DateUtil.getDate(startDate, "yyyy-MM-dd HH:mm");
			Date c = DateUtil.getDate(currDate, "yyyy-MM-dd HH:mm");
			long x_px = ViewUtil.getCurrX4WeekView(LENGTH_MAX, s, c);

			// The caller replaces this y according to the event's pos.
			MyPoint point = new MyPoint(x_px, 6.0F, realValue);
			return point;
		}

		public View createLinesView(List<Integer> colors, List<List<MyPoint>> lines,
				List<MyPoint> listEvent) {
			DrawLinesTemp view = new DrawLinesTemp(mActivity, colors, lines, listEvent);

			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// A fixed 2100 × 720 size matches realHeight and the seven 300 px columns, so points
			// land in their day columns.
			param.height = 720;
			param.width = LENGTH_MAX;

			view.setLayoutParams(param);
			view.invalidate();
			return view;
		}
	}

	private void fillLeftHeaderView(LinearLayout ll_left) {
		LinearLayout left = (LinearLayout) mInflater.inflate(R.layout.temprature_header_left, null);
		ll_left.addView(left);
	}

	private void fillRightHeaderView(LinearLayout ll_right) {
		// Adds one header per entry in DataDayList, whereas the rows always draw seven columns.
		for (int i = 0; i < mTempData.DataDayList.size(); i++) {
			TempDataDay day = mTempData.DataDayList.get(i);
			View v = createHeaderRight(i, day);
			ll_right.addView(v);
		}
	}

	/**
	 * 体温单右边的表头，即显示日期，手术、放化疗的天数
	 */
	private View createHeaderRight(int col, TempDataDay day) {
		LinearLayout r = (LinearLayout) mInflater.inflate(R.layout.temprature_header_right, null);
		TextView tv_date = (TextView) r.findViewById(R.id.tv_dataDate);
		TextView tv_inDays = (TextView) r.findViewById(R.id.tv_inDays);
		TextView tv_operDays = (TextView) r.findViewById(R.id.tv_operDays);

		tv_date.setText(day.dataDate);
		tv_inDays.setText(day.inDay);
		tv_operDays.setText(day.operDays);
		return r;
	}

	public void refreshList() {
		// A new adapter on each call makes every row rebind against the current mTempData.
		DataAdapter adp = new DataAdapter();
		mListView.setAdapter(adp);
		adp.notifyDataSetChanged();
	}
}
