/*
 * Shows the order items of the selected patient as an expandable list grouped by order date, in
 * one of two modes: the "long" tab, filtered by a V/D state, or the "temp" tab, filtered by a
 * start–end date range. Filter taps, date changes, patient selection, scrolling to the bottom and
 * pull-to-load all end in checkAndLoadDataThread, which starts a background query through
 * OrderItemManager. The query thread posts its result to myHandler, which updates the paging
 * cursor, groups the page by date and appends it to the adapter's lists. Every filter change calls
 * resetData first, which clears the lists and the cursor and bumps mLoadGen so that pages from
 * earlier loads are dropped.
 */
package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.solsanix.app.MyCallback;
import com.solsanix.app.component.ListViewPullExp;
import com.solsanix.app.component.ListViewPullExp.IXListViewListener;
import com.solsanix.app.util.DateTimePickDialogUtil;
import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.LogMe;
import com.obvetec.app.rounds.entity.LabelValue;
import com.obvetec.app.rounds.entity.OrderItem;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.OrderItemManager;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.exception.NotLoginException;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PageFrag3_orderItem extends BaseFragment implements OnClickListener,IXListViewListener{
	/**
	 * Group labels, one per order date; entry i labels the child list at index i of mListChildren.
	 * Both lists are handed to the adapter, and this class only clears and appends to them.
	 */
	private List<LabelValue> mLlistDataGroup = new ArrayList<LabelValue>();
	private List<List<OrderItem>> mListChildren = new ArrayList<List<OrderItem>>();
	/**
	 * Paging cursor sent with each query: "" before the first page, then the conLoad of the last
	 * item of the latest non-empty page; null stops any further loading.
	 */
	private String mConLoad_4_pages = "";
	/**
	 * False while a load is in flight; isReLoad ignores requests until a non-empty page, resetData
	 * or onLoadMore sets it back to true.
	 */
	private boolean beToLoad = true ;
	private PatientViewPagerActivity mActivity;
	private String mInfo = " ";
	private PatientInfo mPatientCurrSelected;
	private LoginInfo loginInfo;
	private View view;
	public static OrderItemAdapter mAadapter = null;
	/**
	 * "V" or "D", set by rg_state; only the long query sends it.
	 */
	private String mOrderState = "V";
	private int mIsDocId = R.id.radio_doc_Y;
	public static int mOrderitemTypeId = R.id.radio_long;
	private Button btn_previous,btn_next; 
	private RadioButton radio_long,radio_temp,radio_isDoc_Y,radio_isDoc_N;
	private RadioGroup rg_state;
	private TextView tv_startDate,tv_endDate;
	private String mGroupId = "";
	private ListViewPullExp mListView = null; 
	/** Bumped by resetData; a page from a load started under an older value is dropped. */
	private int mLoadGen = 0;
	
	/**
	 * Clears mLastYear so that the first row of the next load opens a new group instead of joining
	 * a group that no longer exists.
	 */
	private void resetData(){
		mLastYear = "" ;
		mConLoad_4_pages = "" ;
		beToLoad = true ;
		mLoadGen++;
		
		mLlistDataGroup.clear();
		mListChildren.clear();
		
		if(mAadapter != null ){
			mAadapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.page3_orderitem, null);
		
		mOrderitemTypeId = R.id.radio_long;
		List<OrderItem> mListOrderItem = new ArrayList<OrderItem>();
		//==========================init some data
	    // A fragment re-created by the system has no activity from the constructor.
	    if(mActivity == null)
	    	mActivity = (PatientViewPagerActivity) getActivity();
	    try {
			// If this throws, loginInfo stays null and checkAndLoadDataThread sends the user to
			// the login screen instead of querying.
			loginInfo = mActivity.getCurrLoginInfo();
			//默认显示分组id
			mGroupId = loginInfo.defaultGroupId;
		} catch (NotLoginException e) {
			mInfo = e.getMessage();
			e.printStackTrace();
		}
	    resetData();
	    
	    //=========================init list and data
	    mListView = (ListViewPullExp) view.findViewById(R.id.elv_data);
	    mListView.setCacheColorHint(0);
	    mListView.setXListViewListener(this);
	    
	    // Built on every view creation and stored in a static field, so the adapter tracks the
	    // lists of the latest created fragment.
	    mAadapter = new OrderItemAdapter(mActivity, mLlistDataGroup, mListChildren);
	    mListView.setAdapter(mAadapter);

		
	    mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page only when the list comes to rest with its last row
					// visible; a null cursor means paging has ended, and isReLoad still rejects
					// the call while a load is running.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && mConLoad_4_pages != null) {
						checkAndLoadDataThread();
					}
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	    
	    //=========================init some view and click event
	    radio_long = (RadioButton) view.findViewById(R.id.radio_long);
	    radio_temp = (RadioButton) view.findViewById(R.id.radio_temp);
	    radio_isDoc_Y = (RadioButton) view.findViewById(R.id.radio_doc_Y);
	    radio_isDoc_N = (RadioButton) view.findViewById(R.id.radio_doc_N);
	    final View ll_query_condition = view.findViewById(R.id.ll_query_condition);
	    btn_previous = (Button) view.findViewById(R.id.btn_previous);
	    btn_previous.setOnClickListener(this);
	    btn_next = (Button) view.findViewById(R.id.btn_next);
	    btn_next.setOnClickListener(this);
	    tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
	    tv_startDate.setOnClickListener(this);
	    tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
	    tv_endDate.setOnClickListener(this);
	    
	    // The date range opens as today for the end, with the start taken from
	    // DateUtil.getDateTodayBefore with -2; it applies only in temp mode.
	    String e = DateUtil.getDateToday("yyyy-MM-dd");
	    String s = DateUtil.getDateTodayBefore("yyyy-MM-dd", -2);
	    tv_startDate.setText(s);
	    tv_endDate.setText(e);
	    
	    rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
	    final RadioButton radio_V = (RadioButton) view.findViewById(R.id.radio_V);
	    final RadioButton radio_D = (RadioButton) view.findViewById(R.id.radio_D);
	    
	    rg_state.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Each filter handler follows the same order: update the filter, resetData, redraw
				// the now-empty list, then request the first page with an empty cursor.
				if(rg_state.getCheckedRadioButtonId() == R.id.radio_V){
					radio_V.setTextColor(getResources().getColor(R.color.white));
					radio_D.setTextColor(getResources().getColor(R.color.new_font_blue));
					
					mOrderState = "V";
				}else{
					radio_V.setTextColor(getResources().getColor(R.color.new_font_blue));
					radio_D.setTextColor(getResources().getColor(R.color.white));
					mOrderState = "D";
				}
				resetData();
				refreshDataOnUI();
				checkAndLoadDataThread();
			}
		});
	    
		radio_long.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writing the static type id is what routes checkAndLoadDataThread to the long
				// query.
				mOrderitemTypeId = v.getId();
				
				// The long tab hides the date controls and shows the V/D state group, because only
				// the long query uses the state.
				ll_query_condition.setVisibility(View.GONE);
				rg_state.setVisibility(View.VISIBLE);
				radio_temp.setTextColor(getResources().getColor(R.color.new_font_blue));
				radio_long.setTextColor(getResources().getColor(R.color.white));
				
				resetData();
				refreshDataOnUI();
				checkAndLoadDataThread();
			}
		});
		
		radio_temp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOrderitemTypeId = v.getId();
				
				radio_long.setTextColor(getResources().getColor(R.color.new_font_blue));
				radio_temp.setTextColor(getResources().getColor(R.color.white));
				
				// The temp tab shows the date range and hides the V/D state group, because the
				// temp query filters by dates instead.
				ll_query_condition.setVisibility(View.VISIBLE);
				
				rg_state.setVisibility(View.GONE);
				
				resetData();
				refreshDataOnUI();
				
				checkAndLoadDataThread();
			}
		});
		radio_isDoc_Y.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radio_isDoc_N.setTextColor(getResources().getColor(R.color.new_font_blue));
				radio_isDoc_Y.setTextColor(getResources().getColor(R.color.white));
				
				// Mapped to "Y" or "N" in checkAndLoadDataThread.
				mIsDocId = v.getId();
				
				resetData();
				
				refreshDataOnUI();
				
				checkAndLoadDataThread();
			}
		});
		radio_isDoc_N.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radio_isDoc_Y.setTextColor(getResources().getColor(R.color.new_font_blue));
				radio_isDoc_N.setTextColor(getResources().getColor(R.color.white));
				
				mIsDocId = v.getId();
				
				resetData();
				
				refreshDataOnUI();
				
				checkAndLoadDataThread();
			}
		});
		
		if(mOrderitemTypeId == R.id.radio_temp){
		}
		
		checkAndLoadDataThread();
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate:
			new DateTimePickDialogUtil(mActivity).datePicKDialogBefore(tv_startDate.getText().toString(),new MyCallback() {
						
						@Override
						public void onCallback(Object date) {
							// The picked date replaces the start text, and the reload reads it
							// back from the text view.
							tv_startDate.setText(date.toString());
							
							resetData();
							checkAndLoadDataThread();
							
						}
					}).show();
			break;
		case R.id.btn_previous:
			//-2天
			String s0 = tv_startDate.getText().toString();
			// Both ends move by the same offset, so the width of the range is kept.
			String s = DateUtil.getDateStr("yyyy-MM-dd",s0 , -2);
			
			tv_startDate.setText(s);
			tv_endDate.setText(DateUtil.getDateStr("yyyy-MM-dd",tv_endDate.getText().toString() , -2));
			
			resetData();
			
			checkAndLoadDataThread();
			break;
		case R.id.btn_next:
			//+2天
			tv_startDate.setText(DateUtil.getDateStr("yyyy-MM-dd",tv_startDate.getText().toString() , 2));
			tv_endDate.setText(DateUtil.getDateStr("yyyy-MM-dd",tv_endDate.getText().toString() , 2));
			
			resetData();
			
			checkAndLoadDataThread();
			
			break;

		case R.id.tv_endDate:
			new DateTimePickDialogUtil(mActivity).datePicKDialogBefore(tv_endDate.getText().toString(),new MyCallback() {
						
						@Override
						public void onCallback(Object date) {
							tv_endDate.setText(date.toString());
							
							resetData();
							checkAndLoadDataThread();
						}
					}).show();
			break;
			
		default:
			break;
		}
	}
	
	/** 本地临时保存年份信息 */
	private String mLastYear = "" ;

	/**
	 * 加载数据 - 长期
	 */
	private synchronized void loadOrderitemLongThread(final String isDoc,final String admId,final String conLoad) {
		// Captured on the calling thread; myHandler compares it with mLoadGen to drop this page if
		// a reset happened while the query ran.
		final int gen = mLoadGen;
		
		new Thread() {
			public void run() {
				Message message = new Message();
				List<LabelValue> tempLlistDataGroup ;
				List<List<OrderItem>> tempListChildren ;
				try {
					List<OrderItem> list = OrderItemManager.listOrderItemLong(isDoc, loginInfo.userCode, mPatientCurrSelected.admId,
							mOrderState,mGroupId,loginInfo.defaultDeptId,mConLoad_4_pages);
					
					// If the selected patient changed during the query, the page is discarded and
					// a -1 message makes the handler show a "patient switched" toast.
					if(!admId.equals(mPatientCurrSelected.admId)){
						message.what = -1;
						mInfo = "患者已切换!数据加载中...";
					}else{
						// The page is grouped and appended on the UI thread by myHandler.
						message.obj = list;
						message.arg1 = gen;
						message.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					message.what = -1;
				} finally {
					// Sent from finally, so the handler gets a message on success and on failure
					// and can dismiss the progress dialog either way.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	
	/**
	 * Posted to the UI thread so that callers on any thread can ask the adapter to redraw.
	 */
	private void refreshDataOnUI(){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAadapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Groups consecutive items by orderDate, carrying mLastYear across pages. For dates A, A, B on
	 * the first page: A opens group A, the second A joins it, and B opens group B. If the next
	 * page starts with B, that item goes into the last list already in mListChildren, and only a
	 * new date adds to the temp lists. The grouping assumes rows arrive ordered by date, since a
	 * date seen earlier but not last starts a second group.
	 */
	private void parseDataToLists(List<LabelValue> tempLlistDataGroup,
			List<List<OrderItem>> tempListChildren, List<OrderItem> list) {
		if( list != null && list.size() > 0 ){
			List<OrderItem> currListChildren = null ;
			if(mListChildren.size() > 0){
				currListChildren = mListChildren.get(mListChildren.size() - 1) ;
			}
				
			for (OrderItem o : list) {
				String thisYear = o.orderDate;
				
				if( thisYear.equals(mLastYear)){
				}else{
					tempLlistDataGroup.add(new LabelValue(thisYear, thisYear));
					currListChildren = new ArrayList<OrderItem>();
					tempListChildren.add(currListChildren) ;
				}
				
				mLastYear = o.orderDate;
				
				currListChildren.add(o);
			}
		}
	}


	/**
	 * 加载数据 - 临时
	 */
	private synchronized void loadOrderitemTempThread(final String isDoc,final String admId,final String conLoad) {
		
		// Read on the UI thread before the worker starts, since the worker should not touch views.
		final String startDate = tv_startDate.getText().toString();
		final String endDate = tv_endDate.getText().toString();
		final int gen = mLoadGen;
		//===============================
		
		new Thread() {
			public void run() {
				
				Message message = new Message();
				List<LabelValue> tempLlistDataGroup ;
				List<List<OrderItem>> tempListChildren ;
				try {
					List<OrderItem> list = OrderItemManager.listOrderItemTemp(isDoc, 
							loginInfo.userCode, admId, startDate, endDate,
							mGroupId,loginInfo.defaultDeptId,conLoad);

					if(!admId.equals(mPatientCurrSelected.admId)){
						message.what = -1;
						mInfo = "患者已切换!数据加载中...";
					}else{
						message.obj = list;
						message.arg1 = gen;
						message.what = 0;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					message.what = -1;
				} finally {
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Expands every group after each page so that appended rows are visible without a tap.
	 */
	private void showListData() {
		if(mLlistDataGroup.size() == 0 ){
			showNodata(true);
		}else{
			showNodata(false);
			refreshDataOnUI();
			for ( int i = 0 ; i < mLlistDataGroup.size() ; i++ )
				mListView.expandGroup(i); 
		}
	}


	/**
	 * Created without a looper, so it runs on the looper of the thread that constructs the
	 * fragment; list updates and view calls happen here.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				DialogUtil.dismissProgress();
				switch (msg.what) {
				case 0:
					// A page from a load started before the last resetData is dropped.
					if(msg.arg1 != mLoadGen)
						break;
					List<OrderItem> list = (List<OrderItem>) msg.obj;
					
					if(list.size() > 0 ){
						// The cursor advances only on a non-empty page; an empty page leaves the
						// cursor and beToLoad as they were, so scrolling triggers no more loads
						// until onLoadMore or a reset.
						mConLoad_4_pages = list.get(list.size() - 1).conLoad;
						beToLoad = true ;
						LogMe.d("beToLoad:<<<<<<"+beToLoad);
						LogMe.d("mConLoad_4_pages:<<<<<<"+mConLoad_4_pages);
					}
					
					List<LabelValue> listGroup = new ArrayList<LabelValue>();
					List<List<OrderItem>> listChild = new ArrayList<List<OrderItem>>();
					parseDataToLists(listGroup, listChild, list);
					
					// Passes true only when more pages may follow and this page opened at least
					// one new date group; a page that only extends the last group passes false.
					if(mConLoad_4_pages != null && listChild != null && listChild.size() != 0){
						mListView.stopLoadMore(true);
					}else{
						mListView.stopLoadMore(false);
					}
					
					// Children and labels are appended together so that group i keeps matching
					// child list i.
					mListChildren.addAll(listChild) ; 
					mLlistDataGroup.addAll(listGroup);	
					
					showListData();
					break;
				default:
					// Failure or patient switch: redraws what is already loaded and shows the
					// message left in mInfo by the worker.
					showListData();
					DialogUtil.showToasMsg(mActivity, mInfo);
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				// Any exception while applying a page still ends the list's load-more state.
				e.printStackTrace();
				mListView.stopLoadMore(true); 
			}
		};
	};

	public PageFrag3_orderItem() {
		
	}
	/**
	 * Keeps the activity reference; onCreateView falls back to getActivity() when the no-argument
	 * constructor was used.
	 */
	public PageFrag3_orderItem(PatientViewPagerActivity ctx) {
		mActivity = ctx;
	}

	@Override
	public void OnPatientSelected(PatientInfo p) {
		// Stored before the view check so that a patient chosen before the view exists is loaded
		// by onCreateView.
		mPatientCurrSelected = p;
		
		if(p == null || view == null)
			return ;
		
		mPatientCurrSelected = p;

		resetData();
		refreshDataOnUI();
		
		checkAndLoadDataThread();
		
	}

	/**
	 * True means skip the request: either paging has ended (null cursor) or a load is still
	 * running.
	 */
	private boolean isReLoad(){
		//正在加载 | 已加载结束
		if(mConLoad_4_pages == null || !beToLoad) 
			return true ;
		return false ;
	}
	
	/**
	 * Before onCreateView, mListView is null and no load starts; the patient check still shows a
	 * toast.
	 */
	private synchronized void checkAndLoadDataThread(){
		if(mPatientCurrSelected == null){
			DialogUtil.showToasMsg(getActivity(), "请选择患者!");
			return ;
		}
		
		// Without login info no query can be built, so the user goes back to the login screen.
		if(mListView != null && loginInfo == null){
			getBaseActivity().toLoginActivity();
			return ;
		}
		
		if(mListView != null){
			LogMe.d("beToLoad:<<<<<<"+beToLoad);
			if (isReLoad() ) {
				LogMe.d("checkAndLoadDataThread: 请求被忽略....");
			} else {
				LogMe.d(">>>>>>>checkAndLoadDataThread: 开始加载....");
				// Cleared before the thread starts so that repeated scroll or tap events cannot
				// start a second parallel load.
				beToLoad = false ;
				mListView.startLoading();
				mListView.invalidate();
				
				String isDoc = "Y" ;
				if(mIsDocId == R.id.radio_doc_Y)
					isDoc = "Y" ;
				else 
					isDoc = "N" ;
				
				DialogUtil.showProgress(mActivity);
				// Both loaders receive the current cursor, so a first load after resetData sends
				// "" and later pages send the last conLoad.
				if(mOrderitemTypeId == R.id.radio_temp){
					loadOrderitemTempThread(isDoc, mPatientCurrSelected.admId,mConLoad_4_pages);
				}else{
					loadOrderitemLongThread(isDoc, mPatientCurrSelected.admId,mConLoad_4_pages);
				}
			}
		}
		
	}
	
	/** 分页相关 */
	@Override
	public void onLoadMore() {
		// Pull-to-load clears the in-flight flag so that a load that ended in error or with an
		// empty page can be retried; a null cursor still stops it.
		beToLoad = true;
		checkAndLoadDataThread();
	}

}
