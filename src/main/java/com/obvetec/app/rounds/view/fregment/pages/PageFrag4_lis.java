/*
 * Shows a patient's lab reports as an expandable list that loads one page at a time. Each load
 * runs on a worker thread: it sends the cursor from the previous page and groups the returned rows
 * either by item or by date. It then posts the groups to a main-thread handler, which appends them
 * to the shared list data and refreshes the adapter. A reload counter and the patient id let the
 * worker drop pages that are no longer current. The next-page cursor and the last-requested cursor
 * decide whether another request is started.
 */
package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.component.ListViewPullExp;
import com.solsanix.app.component.ListViewPullExp.IXListViewListener;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.LogMe;
import com.galvoro.app.doct.entity.LisReportList;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.LisManager;
import com.obvetec.app.rounds.view.LisDetailListActivity;
import com.obvetec.app.rounds.view.LisHisListActivity;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.exception.NotLoginException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class PageFrag4_lis extends BaseFragment implements OnClickListener, OnItemClickListener,
		IXListViewListener {

	private PatientViewPagerActivity mActivity;
	private String mInfo = " test ";
	private View mView = null;
	private LoginInfo mLogin = null;

	private ListViewPullExp expandList; 
	private LisReportAdapter groupAdapter;
	private ImageView iv_no_re ;
	/**
	 * Group rows, one map per group whose "group" key holds the header text; the adapter reads
	 * this same list object.
	 */
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	/**
	 * Children, parallel to groupData by index; each child map holds its row under the key
	 * "child".
	 */
	private List<List<Map<String, LisReportList>>> childDataList = new ArrayList<List<Map<String, LisReportList>>>();
	/**
	 * Static, so shared by every instance of this fragment; -1 means nothing is highlighted. After
	 * each loaded page both indices are set to 0, and a child click sets them to that child.
	 */
	public static int mIndexSelectedGroup = -1;
	public static int mIndexSelectedPat = -1;
	/**
	 * Cursor sent with the next page request: "" asks for the first page, and null means no more
	 * pages.
	 */
	private String mConLoad_4_pages = "";
	/**
	 * Cursor of the last request that returned rows; null after a reset or a pull-to-load.
	 */
	private String mLastConLoad = null;
	private PatientInfo mPatientCurrSelected;
	/**
	 * Either "Item" or "Date"; it chooses both the grouping in parseListData and the text shown in
	 * each child's time column.
	 */
	private String sort="Item";
	/** Bumped by resetData; a page from a load started under an older value is dropped. */
	private int mLoadGen = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.page4_lis, null);
		mActivity = (PatientViewPagerActivity) getBaseActivity();

		// The patient is taken from the activity only on first creation, so a patient set earlier
		// through OnPatientSelected is kept when the view is rebuilt.
		if (mPatientCurrSelected==null)
		{
			mPatientCurrSelected = mActivity.getSelectedPatient();
		}
		try {
			mLogin = mActivity.getCurrLoginInfo();
		} catch (NotLoginException e) {
			getBaseActivity().toLoginActivity();
			e.printStackTrace();
		}

		// On first creation groupAdapter is still null, so only the lists and cursors reset;
		// initUI must run before the load because the load uses expandList.
		resetData();
		initUI();
		loadDataThread(mPatientCurrSelected.admId,	mConLoad_4_pages,sort);


		return mView;
	}

	private void resetData() {
		// A worker started before this increment holds the old value and discards its page.
		mLoadGen++;
		mConLoad_4_pages = "";
		mLastConLoad = null;

		groupData.clear();
		childDataList.clear();

		if (groupAdapter != null)
			groupAdapter.notifyDataSetChanged();
	}

	/**
	 * The host must be a PatientViewPagerActivity, or this cast throws.
	 */
	@Override
	public void onAttach(Activity activity) {
		mActivity = (PatientViewPagerActivity) activity;
		super.onAttach(activity);
	}
	
	public PageFrag4_lis(PatientViewPagerActivity fragmentCenterViewPager) {
		mActivity = mActivity;
	}

	public PageFrag4_lis() {
	}
	
	/**
	 * Caches the row views of a child item; it is stored as the view's tag and reused when that
	 * view is recycled.
	 */
	public class ViewHolderLis {
		public LinearLayout itemLinearLayout;
		public TextView tv_title ;
		public TextView tv_state ;
		public TextView tv_time ;
	}
	
	public class ViewHolder {
		public LinearLayout layout;
	}
	
	public class ViewHolder_lisDetail {
		public TextView tv_name ;
		public TextView tv_result ;
		public TextView tv_unit ;
		public TextView tv_range ;
		public TextView tv_abb ;
		public TextView tv_error ;
	}

	public void initUI() {
		
		TextView btn_type = (TextView)mView.findViewById(R.id.btn_type);
		final TextView btn_time = (TextView)mView.findViewById(R.id.btn_time);

		// resetData runs before sort changes and before the load, so the new request captures the
		// new generation and starts from the "" cursor.
		btn_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetData();
				refreshDataOnUI();
				sort="Item";
				btn_time.setTextColor(getResources().getColor(R.color.black));
				btn_type.setTextColor(getResources().getColor(R.color.orange));
				loadDataThread(mPatientCurrSelected.admId,	mConLoad_4_pages,sort);
			}
		});

		btn_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetData();
				refreshDataOnUI();
				sort="Date";
				btn_type.setTextColor(getResources().getColor(R.color.black));
				btn_time.setTextColor(getResources().getColor(R.color.orange));
				loadDataThread(mPatientCurrSelected.admId,	mConLoad_4_pages,sort);
			}
		});
		
		
		iv_no_re = (ImageView)mView.findViewById(R.id.iv_no_re);
		expandList = (ListViewPullExp) mView.findViewById(R.id.expandList);

		// Children are bound in getChildView from childDataList directly; the key and id arrays
		// passed here are what the base adapter is given.
		groupAdapter = new LisReportAdapter(mActivity, groupData, 
				R.layout.lis_group,
				new String[] {"group" },
				new int[] { R.id.groupto }, childDataList,
				R.layout.lis_child,
				new String[] {"child" },
				new int[] { R.id.tv_patName });

		expandList.setAdapter(groupAdapter);
		expandList.setXListViewListener(this);
		expandList.setGroupIndicator(null);

		expandList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// A load starts only when the last row is visible and a cursor remains;
					// isReLoad then blocks the request if the cursor has not moved since the last
					// page.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)&& mConLoad_4_pages != null) {
						loadDataThread(mPatientCurrSelected.admId,	mConLoad_4_pages,sort);
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
	}

	/**
	 * 
	 * <li>Description: 请求检验报告列表数据</li>
	 * 
	 * @param admId
	 * @param conLoad
	 * @param sor
	 */
	private synchronized void loadDataThread(final String admId,
			final String conLoad,final String sor) {
		// Captured before the thread starts, so a later resetData makes this request stale.
		final int gen = mLoadGen;

		// Skipped when the next cursor equals the last one that returned rows. For example, if the
		// page requested with "A" ends with cursor "A", a second request is blocked; when both are
		// null, so are all further requests.
		if (!isReLoad()) {

			DialogUtil.showProgress(mActivity);

			 expandList.startLoading();
		        expandList.invalidate() ;

        // synchronized only covers starting the thread; the network call and the parsing run
        // without the lock.
        new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					try {
						Looper.prepare();

					Map<String, String> p = new HashMap<String, String>();
					p.put("userCode",mLogin.userCode);
					p.put("admId",admId);
					p.put("conLoad",conLoad);
					p.put("sort",sor);

					List<LisReportList> list = LisManager
							.listLisReportList(p);
					// The patient or sort may have changed, or the list been reset, while this thread ran. The rows and the
					// cursor are then dropped, so this request leaves the new list untouched.
					if (!admId.equals(mPatientCurrSelected.admId) || gen != mLoadGen) {
						LogMe.d("<<<<<<<<<<<<<<<<<The data from thread is droped !");
						// Only the toast text differs: one text when the same patient was reloaded
						// or re-sorted, another when the patient changed.
						mInfo = admId.equals(mPatientCurrSelected.admId) ? "数据加载中..." : "已切换患者！数据加载中...";
						message.what = -1;
					} else if (list != null && list.size() > 0) {
					
							// The last cursor is recorded only when the page has rows, so after a
							// failed reply the same cursor can be requested again.
							mLastConLoad = conLoad;
							// The last row's cursor becomes the next page's cursor; parseListData
							// assigns the same value again row by row.
							mConLoad_4_pages = list.get(list.size() - 1).conLoad;
							LogMe.d("<<<<<<<<<<<<<mLastConLoad:"+mLastConLoad+"--mConLoad_4_pages:"+mConLoad_4_pages);
							
							List<Map<String, String>> tempGroupData = new ArrayList<Map<String, String>>();
							List<List<Map<String, LisReportList>>> tempChildDataList = new ArrayList<List<Map<String, LisReportList>>>();
							
							// Grouping happens only within this page, so a group that continues
							// into the next page appears twice in the list.
							parseListData(tempGroupData,tempChildDataList,list);

							// 数据组装完毕
							message.what = 0;
							message.obj = new Object[] { tempGroupData, tempChildDataList };

							// Checked again after parsing because a reset can happen while rows
							// are being grouped.
							if (!admId.equals(mPatientCurrSelected.admId) || gen != mLoadGen) {
								LogMe.d("<<<<<<<<<<<<<<<<<The data from thread is droped !");
								mInfo = admId.equals(mPatientCurrSelected.admId) ? "数据加载中..." : "已切换患者！数据加载中...";
								message.what = -1;
							}

						} else {
							// No more pages: the cursor ends, so scrolling to the bottom asks no more.
							mConLoad_4_pages = null;
							message.what = -1;
							mInfo = "无数据！";
						}

					} catch (Exception e) {
						e.printStackTrace();
						mInfo = e.getMessage();
						message.what = -1;
					} finally {
						// Sent in every outcome, so the handler always dismisses the progress
						// dialog and stops the loading state.
						mHandlerLeft.sendMessage(message);
					}

				}

			}.start();
		}
		
	}

	// Handler in main thread.
	Handler mHandlerLeft = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			// Runs on the Looper of the thread that built the fragment; it dismisses the progress
			// dialog for every message code.
			DialogUtil.dismissProgress();
			switch (msg.what) {
			// ==0 表示处理成功
			case 0:

				Object[] tempList = (Object[]) msg.obj;

				List<Map<String, String>> group = (List<Map<String, String>>) tempList[0];
				List<List<Map<String, LisReportList>>> children = (List<List<Map<String, LisReportList>>>) tempList[1];

				// The list is told there is more to load only when this page had groups and the
				// cursor is still set.
				if (children.size()==0 || mConLoad_4_pages == null) 
					expandList.stopLoadMore(false);
				 else 
					
					expandList.stopLoadMore(true);
			
			

				// Pages are appended, never replaced; only resetData clears earlier pages.
				groupData.addAll(group);
				childDataList.addAll(children);

				groupAdapter.notifyDataSetChanged();		
				// Expands every group and moves the highlight back to the first child after each
				// page.
				showListDate();
	
				break;
			default:
				// Passes FALSE only when the cursor has ended, and null otherwise.
				expandList.stopLoadMore(mConLoad_4_pages == null ? Boolean.FALSE : null);
				showResultToast(mInfo);
				break;
			}

			super.handleMessage(msg);
			LogMe.d("##########end loadDataThread  .........");

		}
	};

	/**
	 * Maps codes 3, 4 and 5 to a toast, the empty-state image or hiding that image; any other code
	 * shows mInfo.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			DialogUtil.dismissProgress();
			switch (msg.what) {
			case 3:
				showResultToast("报告未出");
				break;
			case 4:
				noInfo();
				break;
			case 5:
				hasInfo();
				break;
			default:
				showResultToast(mInfo);
				break;
			}

			super.handleMessage(msg);
			LogMe.d("##########end loadDataThread  .........");

		}
	};

	/**
	 * Shows the empty-state image in place of the list.
	 */
	private void noInfo() {
		iv_no_re.setVisibility(View.VISIBLE);
		expandList.setVisibility(View.GONE);
	}

	private void hasInfo() {
		iv_no_re.setVisibility(View.GONE);
	}

	/**
	 * Fills the two temp lists in parallel, one child list per group, and reads the sort field. It
	 * starts a new group only when the key differs from the row just before it, so non-adjacent
	 * equal keys make separate groups. The key (arcItemId or ordDate) must be non-null on every
	 * row.
	 */
	private void parseListData(List<Map<String, String>> tempGroupData,List<List<Map<String, LisReportList>>> tempChildDataList,List<LisReportList> list) {
		String currArcItemId = null;
		String currOrdDate=null;
		boolean flag =false;
		List<Map<String, LisReportList>> currChildList=null;
		if(sort.equals("Item")){	
		for (LisReportList l : list) {
			String lastArcItemId = currArcItemId;
			currArcItemId = l.arcItemId;
			mConLoad_4_pages = l.conLoad;
			// First row: lastArcItemId is null, so equals returns false and a group opens.
			if (!currArcItemId.equals(lastArcItemId)) {
				flag = true;

				Map<String, String> group = new HashMap<String, String>();
				group.put("group",l.ordItemDesc);
				tempGroupData.add(group);

				currChildList = new ArrayList<Map<String, LisReportList>>();
				tempChildDataList.add(currChildList);
				
			}else if(currArcItemId.equals(lastArcItemId) && flag==true){

				// 同一项目出现多条时，在组首插入“历次记录”入口
				flag = false;
				// Synthetic entry: reportException "2" makes getChildType return 3, which the
				// adapter opens as the history entry. For rows A, A, A, B the groups are [history,
				// A1, A2, A3] and [B1]: the second A inserts it, and flag stops the third A from
				// inserting another.
				LisReportList empList=new LisReportList();
				empList.ordDate="历次记录";
				empList.reportException="2";
				empList.arcItemId=currArcItemId;

				Map<String, LisReportList> empChild = new HashMap<String, LisReportList>();
				empChild.put("child", empList);

				// Put first so it sits above the item's rows.
				currChildList.add(0, empChild);
			}

			Map<String, LisReportList> child = new HashMap<String, LisReportList>();
			child.put("child", l);
			currChildList.add(child);

		}
		}else if(sort.equals("Date")){
		for (LisReportList l : list) {
				String lastOrdDate = currOrdDate;
				currOrdDate = l.ordDate;
				mConLoad_4_pages = l.conLoad;
				// Same grouping by date, with no history entry; the child then shows the item
				// description in its time column.
				if (!currOrdDate.equals(lastOrdDate)) {

					Map<String, String> group = new HashMap<String, String>();
					group.put("group",l.ordDate);
					tempGroupData.add(group);

					currChildList = new ArrayList<Map<String, LisReportList>>();
					tempChildDataList.add(currChildList);
				}

				Map<String, LisReportList> child = new HashMap<String, LisReportList>();
				child.put("child", l);
				currChildList.add(child);
		}
		}		
			
	}

	private void showResultToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}

	private void showListDate() {

		expandList.setVisibility(View.VISIBLE); 
		
        // Expands every group, including groups from earlier pages.
        for(int i=0;i<groupData.size();i++){ 
            expandList.expandGroup(i); 
        } 
		
		if (groupData.size() > 0 && childDataList.size() > 0) {

			// Highlights the first child of the first group after each page.
			mIndexSelectedPat = 0;
			mIndexSelectedGroup = 0;
			groupAdapter.notifyDataSetChanged();
		
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void OnPatientSelected(PatientInfo p) {
		// Ignored until the view exists; onCreateView then loads whatever patient is current.
		if (mView != null) {
			LogMe.d("##########start This lThread .........");
			mPatientCurrSelected = p;

			// 1. reset data
			resetData();

			// 2. notifyDataSetChanged
			refreshDataOnUI();

			loadDataThread(mPatientCurrSelected.admId,
					mConLoad_4_pages,sort);
		}
	}

	private boolean isReLoad() {
		// True when both cursors are null or both hold equal strings; after resetData they are ""
		// and null, so the first page always loads.
		return mConLoad_4_pages == mLastConLoad
				|| (mConLoad_4_pages != null && mConLoad_4_pages
						.equals(mLastConLoad)) ? true : false;
	}

	// When listViewUI is running...
	private void refreshDataOnUI() {
		// runOnUiThread runs at once if already on the UI thread, and posts otherwise.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				groupAdapter.notifyDataSetChanged();
			}
		});
	}
	// --------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
	}

	@Override
	public void onLoadMore() {
		
		// Clearing the last cursor lets the same cursor be requested again; a null next cursor is
		// still blocked because then both are null.
		mLastConLoad=null;
		loadDataThread(mPatientCurrSelected.admId,	mConLoad_4_pages,sort);
		
	}
	
	
	/**
	 * Overrides the counts and views so they read the fragment's groupData and childDataList
	 * directly.
	 */
	public class LisReportAdapter extends SimpleExpandableListAdapter{

		public LisReportAdapter(PatientViewPagerActivity context,
				List<Map<String, String>> groupData, int expandedGroupLayout,
				String[] groupFrom, int[] groupTo,List<List<Map<String, LisReportList>>> childData, int childLayout,
				String[] childFrom, int[] childTo) {
			super(context, groupData, expandedGroupLayout, groupFrom, groupTo,
					childData, childLayout, childFrom, childTo);
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			int i = 0;
			// 1-异常，2-报告未出，3-历次记录
			List<Map<String, LisReportList>> childList = childDataList.get(groupPosition);
			
			LisReportList l = (LisReportList) childList.get(childPosition).get("child");
			// The exception flag is tested before the status, so a row with reportException "1" is
			// type 1 whatever its status; reportException must be non-null, while reportStatus may
			// be null.
			if(l.reportException.equals("1"))
				i=1;
			else if(l.reportException.equals("2"))
				i=3;
			else if(l.reportStatus!=null && l.reportStatus.equals("报告未出"))
				i=2;
			
			
			return i;
		}

		@Override
		public int getChildTypeCount() {
			// Child types run 0 to 3; a recycled view is reused only for its own type, which keeps
			// the state colour that is set only when the view is inflated.
			return 4;
		}

		
		@Override
		public int getChildrenCount(int groupPosition) {
			int size = 0;
			// An index outside childDataList yields 0 children rather than an exception.
			try {
				size = childDataList.get(groupPosition).size();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return size;
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}
		
		
		@Override
		public View getGroupView(final int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
		
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mActivity);
				convertView=inflater.inflate(R.layout.lis_group, null);
			}
				
			ImageView iv =(ImageView)convertView.findViewById(R.id.groupIcon);

		 	if(isExpanded){ 
				iv.setImageResource(R.drawable.left_arrow_down);
				convertView.setBackgroundColor(0x00000000);
 
	        }else{
	        	iv.setImageResource(R.drawable.left_arrow_right);
	        	convertView.setBackgroundColor(0x00000000);
	        }
			
			TextView title=(TextView)convertView.findViewById(R.id.lis_group_name);
			
			String d =(String)groupData.get(groupPosition).get("group"); 
					title.setText(d);

			// Non-clickable, so clicks reach the list, which expands or collapses the group.
			convertView.setClickable(false);

			return convertView;
				
		}
		
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final int type = getChildType(groupPosition,childPosition);
			
			
			List<Map<String, LisReportList>> childList = childDataList.get(groupPosition);
			final LisReportList l = (LisReportList) childList.get(childPosition).get("child");

			final String ordLabNo = l.ordLabNo;
			final String arcItemId = l.arcItemId;
			// 优化显示,将复杂数据的view,搞成静态对象
			ViewHolderLis holder;
			
			// The state colour is set only here, when the view is inflated; type 0 and type 3 keep
			// the layout's colour.
			if (convertView == null) {
				holder = new ViewHolderLis();

				LayoutInflater inflater = LayoutInflater.from(mActivity);
				convertView = inflater.inflate(R.layout.lis_child, null);

				holder.itemLinearLayout=(LinearLayout)convertView.findViewById(R.id.item_layout);
				holder.tv_state = (TextView)convertView.findViewById(R.id.lis_child_state);
				holder.tv_time = (TextView)convertView.findViewById(R.id.lis_child_time);
				
				convertView.setTag(holder);
			
				switch (type) {
				case 1: //1-异常
					holder.tv_state.setTextColor(Color.RED);
					break;
				case 2: //2-报告未出
					holder.tv_state.setTextColor(Color.GRAY);
					break;
				default:
					break;
				}
			
			}else{
				holder = (ViewHolderLis) convertView.getTag();
			}
			
			// The highlight follows the static indices, so it holds across rebinds and recycled
			// views.
			if (groupPosition == mIndexSelectedGroup
					&& childPosition == mIndexSelectedPat) {
				convertView.setBackgroundResource(R.drawable.bg_lis_2hov);
			} else
			{
				convertView.setBackgroundResource(R.drawable.lis_left);
			}
			
			// Listeners are set again on each bind, because recycled views must capture the
			// current positions and row.
			switch (type) {
			case 3: //3汇总
				
				holder.tv_time.setTextColor(getResources().getColor(R.color.new_font_blue));

				holder.itemLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mIndexSelectedPat = childPosition;
						mIndexSelectedGroup = groupPosition;
						groupAdapter.notifyDataSetChanged();
						
						Intent i = new Intent(mActivity, LisHisListActivity.class);
						i.putExtra("arcItemId", arcItemId);
						i.putExtra("PatientInfo", mPatientCurrSelected); 
						startActivity(i);
					}
				});
				
				break;
			default:
				holder.itemLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {	

						mIndexSelectedPat = childPosition;
						mIndexSelectedGroup = groupPosition;
						groupAdapter.notifyDataSetChanged();

						// Opens details only for one status value; a null reportStatus throws
						// here.
						if(l.reportStatus.equals("报告已出")){
							Intent i = new Intent(mActivity, LisDetailListActivity.class);

							i.putExtra("PatientInfo",mPatientCurrSelected); 
							i.putExtra("ordLabNo", l.ordLabNo);
							startActivity(i);
						}
					}
				});
				
				break;
			}			
					
					holder.tv_state.setText(l.reportStatus);
					// In Item mode the group header is the item, so the child shows the date; in
					// Date mode it shows the item description.
					if(sort.equals("Item"))
					holder.tv_time.setText(l.ordDate);
					else
						holder.tv_time.setText(l.ordItemDesc);	
			
			return convertView;
		
		}

	}

}
