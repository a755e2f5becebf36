/*
 * Shows one patient's records as a row of seven icon tabs, each placing a page fragment in the
 * content area and handing it the current patient, plus a popup list of the patient's visits for
 * switching between them. onCreate reads the patient from the launching intent, builds the popup
 * and tabs in initPager, and starts a background load of the visit list. Picking a visit calls
 * loadData, which fetches that visit's patient info on a worker thread. Back on the UI thread, it
 * applies the result to the activity and the open page, but only if no newer load was started. The
 * visit list, the marked position selectPos and the header text are shared by the popup, its
 * adapter and loadData's rollback.
 */
package com.obvetec.app.rounds.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.api.OnPatientSelectedListener;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.entity.SeeDoctorRecord;
import com.obvetec.app.rounds.service.BusyManager;
import com.obvetec.app.rounds.service.SysManager;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.obvetec.app.rounds.view.fregment.DummyTabContent;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag1_patient;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag2_diagnosis;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag3_orderItem;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag4_lis;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag5_ris;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag7_temperature;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag8_caseReport;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientViewPagerActivity extends BaseFragmentActivity {
	
	/**
	 * Visit records shown in the popup. LoadHisRecord replaces the whole list, and the click and
	 * menu handlers index it by position, so it must hold the same items in the same order as the
	 * adapter's copy.
	 */
	private List<SeeDoctorRecord> list = new ArrayList<SeeDoctorRecord>();

	// 病人信息
	private PatientInfo mPatientInfo;
	private OnPatientSelectedListener myPageChangeListener;
	
	private HisRecordsAdapter mHisRecordsAdapter;
	/**
	 * Id of the last selected tab. It is static, so it is shared by every instance of this
	 * activity in the process.
	 */
	public static String g_tabId = null;

	private LoginInfo mLogin;
	private TabHost tHost;
	private ListView mListViewRecord;

	Map<String, String> map = new HashMap<String, String>();

	/**
	 * Position in the visit list whose row shows the check view; it starts at 0, so the first
	 * record is marked before any visit is chosen.
	 */
	private int selectPos = 0;
	private PopupWindow hisRecordPopWin;
	private TextView CurrRecordText;

	private PatientInfo patientinfo;
	android.app.FragmentManager fragmentManager = getFragmentManager();

	/**
	 * Set only when the tab handler adds a new page, and removed at the next tab change.
	 */
	private BaseFragment mLastTabView;// 上一个TAB页
	private BaseFragment mFregmentSelected;// 当期选中TAB

	private View popupWindow_hisRecords;

	/**
	 * Overwritten with the tab id on every tab change before being passed to selectTabBackground.
	 */
	private String NowTab_Id = "tab_1_pat_sel";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.SetTitleBar(false);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_center_pager);
		
		// The extra must be present: initPager reads its inDate for the header, and LoadHisRecord
		// reads its admId.
		mPatientInfo = (PatientInfo) getIntent().getSerializableExtra(
				"PatientInfo");

		initPager();

		MyApplication app = (MyApplication) this.getApplication();
		mLogin = app.getCurrUserHospital();

		// Tab按钮背景初始化
		this.resetTabBackground();
		// 默认选中第一个按钮
		ImageView imageView = (ImageView) this.tHost.getTabWidget()
				.getChildAt(0).findViewById(R.id.img_ico);
		// resetTabBackground has just set every icon to its unselected image, so the first tab's
		// highlight is set again to match the tab shown at start.
		imageView.setImageResource(R.drawable.tab_1_pat_sel);
		
		// Started after initPager has created mListViewRecord, which the load's UI-thread step
		// fills.
		LoadHisRecord();
		
	}
	
	
	/**
	 * Fetches the visit list for the current admission on a new thread. A failure shows a toast
	 * and leaves an empty list; either way the list is then bound on the UI thread.
	 */
	private void LoadHisRecord() {
		new Thread() {
			@Override
			public void run() {
				try {
					list = BusyManager.listSeeDoctorRecord(mPatientInfo.admId);
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PatientViewPagerActivity.this, "就诊记录加载失败", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Gives the adapter a non-null list whether the call threw or returned null.
					if (list == null)
						list = new ArrayList<SeeDoctorRecord>();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A new adapter is built instead of notifying the old one, because
						// HisRecordsAdapter copies the list in its constructor and would not see
						// the replaced field.
						mHisRecordsAdapter = new HisRecordsAdapter(PatientViewPagerActivity.this, list);
						mListViewRecord.setAdapter(mHisRecordsAdapter);
						mHisRecordsAdapter.notifyDataSetChanged();
					}
				});

			}
		}.start();
	}

	/**
	 * Builds the visit popup and its list, then the seven tabs. The tab order fixed here is the
	 * index order resetTabBackground relies on.
	 */
	private void initPager() {
		// 初始化就诊记录列表
		CurrRecordText = (TextView) this.findViewById(R.id.tv_switch_content);
		// The header starts with the inpatient label and the admission date of the patient passed
		// in, until a visit is chosen.
		CurrRecordText.setText("住院 " + mPatientInfo.inDate);

		LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewForPopup = inflater3.inflate(R.layout.his_record_list, null);
		mListViewRecord = (ListView) viewForPopup
				.findViewById(R.id.lv_data_list);

		mHisRecordsAdapter = new HisRecordsAdapter(PatientViewPagerActivity.this, list);
		mListViewRecord.setAdapter(mHisRecordsAdapter);

		mListViewRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				SeeDoctorRecord sr = list.get(position);

				if (hisRecordPopWin != null) {
					hisRecordPopWin.dismiss();
				}

				// loadData runs before the header and selectPos change, so it captures the values
				// from before this click and can restore them if the load fails.
				loadData(sr.admId);
				
				CurrRecordText.setText(SysManager.getAdmTypeDesc(sr.admType)+" "+sr.admDate);
				selectPos = position;
				// Redraws the rows so the check view moves to the chosen position.
				mHisRecordsAdapter.notifyDataSetChanged();
			}
		});
		
		// Width is a fixed 400 pixels; showWindow reads this width to position the popup.
		hisRecordPopWin = new PopupWindow(viewForPopup, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
		hisRecordPopWin.setFocusable(true);
		hisRecordPopWin.setOutsideTouchable(true);
		hisRecordPopWin.setBackgroundDrawable(new BitmapDrawable()); // 不设置背景不会隐藏

		// 初始化TabHost对象
		tHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// setup must run before tabs are added when the TabHost comes from a layout rather than a
		// TabActivity.
		tHost.setup();
		// The listener is set before any tab is added, so it is in place when the first tab
		// becomes current.
		tHost.setOnTabChangedListener(tabChangeListener);

		TabHost.TabSpec tab_1_pat = this.tHost.newTabSpec("tab_1_pat");
		LayoutInflater inflater = LayoutInflater.from(this);
		View tabView = inflater.inflate(R.layout.tab_spec, null);
		ImageView imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_1_pat_sel);
		tab_1_pat.setIndicator(tabView);
		// DummyTabContent only fills the TabHost's content slot; the real page is a fragment that
		// the tab handler places in realtabcontent.
		tab_1_pat.setContent(new DummyTabContent(this));
		tHost.addTab(tab_1_pat);

		TabHost.TabSpec tab_2 = this.tHost.newTabSpec("tab_2");
		inflater = LayoutInflater.from(this);
		tabView = inflater.inflate(R.layout.tab_spec, null);
		imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_2);
		tab_2.setIndicator(tabView);
		tab_2.setContent(new DummyTabContent(this));
		tHost.addTab(tab_2);

		TabHost.TabSpec tab_3 = this.tHost.newTabSpec("tab_3");
		inflater = LayoutInflater.from(this);
		tabView = inflater.inflate(R.layout.tab_spec, null);
		imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_3);
		tab_3.setIndicator(tabView);
		tab_3.setContent(new DummyTabContent(this));
		tHost.addTab(tab_3);

		TabHost.TabSpec tab_4 = this.tHost.newTabSpec("tab_4");
		inflater = LayoutInflater.from(this);
		tabView = inflater.inflate(R.layout.tab_spec, null);
		imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_4);
		tab_4.setIndicator(tabView);
		tab_4.setContent(new DummyTabContent(this));
		tHost.addTab(tab_4);

		TabHost.TabSpec tab_5 = this.tHost.newTabSpec("tab_5");
		inflater = LayoutInflater.from(this);
		tabView = inflater.inflate(R.layout.tab_spec, null);
		imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_5);
		tab_5.setIndicator(tabView);
		tab_5.setContent(new DummyTabContent(this));
		tHost.addTab(tab_5);

		// There is no tab_6: the tags jump from tab_5 to tab_7, and the tab handler and both icon
		// methods use these same tags.
		TabHost.TabSpec tab_7 = this.tHost.newTabSpec("tab_7");
		inflater = LayoutInflater.from(this);
		tabView = inflater.inflate(R.layout.tab_spec, null);
		imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_7);
		tab_7.setIndicator(tabView);
		tab_7.setContent(new DummyTabContent(this));
		tHost.addTab(tab_7);
		
		TabHost.TabSpec tab_8 = this.tHost.newTabSpec("tab_8");
		inflater = LayoutInflater.from(this);
		tabView = inflater.inflate(R.layout.tab_spec, null);
		imgView = (ImageView) tabView.findViewById(R.id.img_ico);
		imgView.setImageResource(R.drawable.tab_8);
		tab_8.setIndicator(tabView);
		tab_8.setContent(new DummyTabContent(this));
		tHost.addTab(tab_8);

	}

	/**
	 * Runs on each tab switch. It removes the page added last and highlights the new tab's icon.
	 * It then reattaches a page still registered under the tab's tag or builds a new one, and
	 * gives the page the current patient before committing.
	 */
	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			g_tabId = tabId;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// A page removed by an earlier, already executed switch is no longer found under its
			// tag, so returning to a tab generally builds a fresh page.
			mFregmentSelected = (BaseFragment) fm.findFragmentByTag(tabId);
			if (mLastTabView != null) {
				// 移除上一个页面
				ft.remove(mLastTabView);
			}
			resetTabBackground();

			ImageView imageView = (ImageView) tHost.getCurrentTabView()
					.findViewById(R.id.img_ico);
			NowTab_Id = tabId;
			selectTabBackground(imageView, NowTab_Id);
			if (mFregmentSelected != null) {
				// Detaching and attaching in one transaction makes the page rebuild its view.
				ft.detach(mFregmentSelected);
				ft.attach(mFregmentSelected);
			} else {
				// A new tab needs a branch here, a case in resetTabBackground and one in
				// selectTabBackground, each matching the tag used in initPager.
				if ("tab_1_pat".equals(tabId)) {
					SetMyTitle("病人信息");
					mFregmentSelected = new PageFrag1_patient(PatientViewPagerActivity.this);
				} else if ("tab_2".equals(tabId)) {
					SetMyTitle("诊断信息");
					mFregmentSelected = new PageFrag2_diagnosis(PatientViewPagerActivity.this);
				} else if ("tab_3".equals(tabId)) {
					SetMyTitle("医嘱信息");
					mFregmentSelected = new PageFrag3_orderItem(PatientViewPagerActivity.this);
				} else if ("tab_4".equals(tabId)) {
					SetMyTitle("检验报告");
					mFregmentSelected = new PageFrag4_lis(PatientViewPagerActivity.this);
				} else if ("tab_5".equals(tabId)) {
					SetMyTitle("检查报告");
					mFregmentSelected = new PageFrag5_ris(PatientViewPagerActivity.this);
				}
				else if ("tab_7".equals(tabId)) {
					SetMyTitle("体温表");
					mFregmentSelected = new PageFrag7_temperature(PatientViewPagerActivity.this);
				}
				else if ("tab_8".equals(tabId)) {
					SetMyTitle("电子病历");
					mFregmentSelected = new PageFrag8_caseReport(PatientViewPagerActivity.this);
				}
				ft.add(R.id.realtabcontent, mFregmentSelected, tabId);
				mLastTabView = mFregmentSelected;
			}
			// Runs for reused and new pages alike, so the page gets the patient most recently
			// applied by loadData.
			mFregmentSelected.OnPatientSelected(mPatientInfo);
			ft.commit();
		}
	};

	@Override
	public void onResume() {
		if (g_tabId == null) {
			// Falls back to the first tab's id when no tab has been chosen yet in this process.
			g_tabId = "tab_1_pat";
		}

		super.onResume();
	}

	// 自定义标题栏
	public void SetMyTitle(String title) {

		// The back and record-switch click listeners are attached here, so they work once the tab
		// handler has created a page. Each call replaces the previous listeners.
		ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		View tv_switch = this.findViewById(R.id.tv_switch);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatientViewPagerActivity.this.finish();
			}
		});

		tv_title.setText(title);

		tv_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
	}

	private void showWindow(View parent) {
		if (hisRecordPopWin != null) {
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			// For a 1080-pixel-wide screen and the 400-pixel popup, xPos is 540 - 200 = 340.
			// showAsDropDown adds this to the anchor's left edge and drops the popup 5 pixels
			// below it.
			int xPos = windowManager.getDefaultDisplay().getWidth() / 2- hisRecordPopWin.getWidth() / 2;
			hisRecordPopWin.showAsDropDown(parent, xPos, 5);
		}
	}

	// 重置Tab背景图片
	private void resetTabBackground() {
		// Sets each tab icon to its unselected image by child index. Indexes 0 to 6 follow the
		// order in which initPager added the tabs.
		TabWidget widget = this.tHost.getTabWidget();
		int num = widget.getChildCount();
		for (int i = 0; i < num; i++) {
			View view = widget.getChildAt(i);
			ImageView imageView = (ImageView) view.findViewById(R.id.img_ico);
			switch (i) {
			case 0:
				imageView.setImageResource(R.drawable.tab_1_pat);
				break;
			case 1:
				imageView.setImageResource(R.drawable.tab_2);
				break;
			case 2:
				imageView.setImageResource(R.drawable.tab_3);
				break;
			case 3:
				imageView.setImageResource(R.drawable.tab_4);
				break;
			case 4:
				imageView.setImageResource(R.drawable.tab_5);
				break;
			case 5:
				imageView.setImageResource(R.drawable.tab_7);
				break;
			case 6:
				imageView.setImageResource(R.drawable.tab_8);
				break;
			}
		}
	}

	private void selectTabBackground(ImageView imageView, String Tab_Id) {
		// endsWith is tested against the exact tags from initPager, and no tag ends with another
		// tag, so this acts as an equality test. An unknown id leaves the icon unchanged.
		if (Tab_Id.endsWith("tab_1_pat"))
			imageView.setImageResource(R.drawable.tab_1_pat_sel);
		else if (Tab_Id.endsWith("tab_2"))
			imageView.setImageResource(R.drawable.tab_2_sel);
		else if (Tab_Id.endsWith("tab_3"))
			imageView.setImageResource(R.drawable.tab_3_sel);
		else if (Tab_Id.endsWith("tab_4"))
			imageView.setImageResource(R.drawable.tab_4_sel);
		else if (Tab_Id.endsWith("tab_5"))
			imageView.setImageResource(R.drawable.tab_5_sel);
		else if (Tab_Id.endsWith("tab_7"))
			imageView.setImageResource(R.drawable.tab_7_sel);
		else if (Tab_Id.endsWith("tab_8"))
			imageView.setImageResource(R.drawable.tab_8_sel);
	}

	/**
	 * 返回已选中的病人
	 */
	public PatientInfo getSelectedPatient() {
		return mPatientInfo;
	}

	/**
	 * 设置当前选中的病人
	 * 
	 * @param patientInfo
	 */
	public void setPatientSelected(PatientInfo patientInfo) {
		// Only stores the patient; the open page must be told separately, as loadData does right
		// after calling this.
		mPatientInfo = patientInfo;
	}

	public void setTitle(PatientInfo selectedPatient) {
		// Joins name and bed code with a dash, so bed code 12 gives "<name>-12", and passes the
		// result to the activity title.
		setTitle(selectedPatient.patName + "-" + selectedPatient.bedCode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared and refilled each time the menu is created, mapping the admission-type codes I,
		// O and E to their labels.
		map.clear();
		map.put("I", "住院");
		map.put("O", "门诊");
		map.put("E", "急诊");

		menu.add(0, 1000, 1000, "添加");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// The item id is used as an index into the visit list, and the bounds check skips ids
		// outside it. The only item, with id 1000, therefore loads a visit only when the list has
		// more than 1000 records.
		if (item.getItemId() >= 0 && item.getItemId() < list.size()) {
			SeeDoctorRecord nowRecord = list.get(item.getItemId());

			loadData(nowRecord.admId);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Counts loadData calls. Each call takes the next number, and its reply is applied only while
	 * that number is still the latest.
	 */
	private int mLoadSeq;

	public void loadData(String admId) {
		DialogUtil.showProgress(PatientViewPagerActivity.this);
		// Header text and marked position from before this load, kept so that a failed load can
		// restore them.
		final CharSequence prevRecordText = CurrRecordText.getText();
		final int prevSelectPos = selectPos;
		// Example: a call gets seq 1 and a second call gets seq 2. If the first reply arrives
		// afterwards, mLoadSeq is 2, so that reply closes the dialog and stops.
		final int seq = ++mLoadSeq;
		new Thread() {
			PatientInfo patientInfo;
			boolean loadFailed;

			@Override
			public void run() {

				try {
					LoginInfo mLogin = getCurrLoginInfo();

					// A null admId skips the fetch: patientInfo stays null and loadFailed stays
					// false, so the UI step only closes the progress dialog.
					if (admId != null) {
						patientInfo = BusyManager.loadPatientInfo(
								mLogin.userCode, admId);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadFailed = true;
				} finally {
					// Posted from finally, so the progress dialog is closed whether the fetch
					// succeeded, failed or was skipped.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							// Only the latest load is applied, so a slower earlier reply does not
							// replace the patient picked after it.
							if (seq != mLoadSeq) {
								return;
							}
							if (patientInfo != null) {
								setPatientSelected(patientInfo);
								// Gives the patient to the page that is open now, in addition to
								// storing it for pages opened later.
								mFregmentSelected.OnPatientSelected(patientInfo);
							}
							if (loadFailed) {
								// Rolls the header and the check mark back to the visit shown
								// before this load.
								CurrRecordText.setText(prevRecordText);
								selectPos = prevSelectPos;
								mHisRecordsAdapter.notifyDataSetChanged();
								Toast.makeText(PatientViewPagerActivity.this, "病人信息加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 历次就诊记录适配器
	 */
	public class HisRecordsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Holds a copy of the constructor's list, so later changes to the activity's list stay
		 * invisible until a new adapter is built.
		 */
		private List<SeeDoctorRecord> mListRecordsData = new ArrayList<SeeDoctorRecord>();
		ViewHolder holder = null;
		private Context context;
		private int selectItem = -1;

		public HisRecordsAdapter(Context context, List<SeeDoctorRecord> list) {
			this.context = context;
			if (mListRecordsData != null)
				mListRecordsData.addAll(list);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mListRecordsData.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null, and getItemId returns 0; the click handler looks records up in the
			// activity's list by position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered, and its text views are
			// cached in the view's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.list_his_records_item, null);

				holder.tv_admDate = (TextView) convertView
						.findViewById(R.id.tv_admDate);
				holder.tv_admDept = (TextView) convertView
						.findViewById(R.id.tv_admDept);
				holder.tv_admType = (TextView) convertView
						.findViewById(R.id.tv_admType);
				holder.tv_success = (TextView) convertView
						.findViewById(R.id.tv_success);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SeeDoctorRecord b = mListRecordsData.get(position);
			holder.tv_admDate.setText(b.admDate);
			holder.tv_admDept.setText(b.admDept);
			
			holder.tv_admType.setText(SysManager.getAdmTypeDesc(b.admType));

			// Visibility is set in both branches because a recycled row keeps whatever state its
			// previous position left.
			if (position == selectPos){
				holder.tv_success.setVisibility(View.VISIBLE);
			}
			else{
				holder.tv_success.setVisibility(View.GONE);
			}
			

			return convertView;
		}

		/**
		 * Holds a row's four text views so that getView does not search the layout again for a
		 * recycled row.
		 */
		public class ViewHolder {
			public TextView tv_admDate;
			public TextView tv_admDept;
			public TextView tv_admType;
			public TextView tv_success;
		}
	}
}
