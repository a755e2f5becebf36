/*
 * Shows and edits a doctor's weekly visit schedule as a grid of seven days by three sessions, plus
 * a list of stop dates and a free-text stop notice. onCreate binds the views and builds
 * textViewMap, then LoadDataTask fetches the schedule through MySettingRoomService and
 * onPostExecute fills the grid cells and rebuilds the stop-date rows. Each edit (stop notice,
 * adding or deleting a stop date, toggling a stopped session) runs on its own worker thread that
 * shows a toast. The date and session edits then send a message to myHandler, which clears
 * mListDataStop and reloads everything. Grid edits go through MyWorkTimeAddDlg, whose callback
 * either reloads or blanks one cell via delTime and runnableUi.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DateDialogUtil;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.MyWorkTimeRes4Json;
import com.galvoro.app.doct.entity.StopNoticeBill;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.MySettingRoomService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.dialog.MyWorkTimeAddDlg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的出诊时间
public class MyWorkTimeActivity extends LoginIcareFilterActivity implements View.OnClickListener{
	/**
	 * Grid text cells named tv + day (1-7) + session (1-3) + column: column 1 holds the visit type
	 * and carries the schedule id in its tag, column 3 holds the place.
	 */
	private TextView tv111,tv113;
	private TextView tv121,tv123;
	private TextView tv131,tv133;
	
	private TextView tv211,tv213;
	private TextView tv221,tv223;
	private TextView tv231,tv233;
	
	private TextView tv311,tv313;
	private TextView tv321,tv323;
	private TextView tv331,tv333;
	
	private TextView tv411,tv413;
	private TextView tv421,tv423;
	private TextView tv431,tv433;
	
	private TextView tv511,tv513;
	private TextView tv521,tv523;
	private TextView tv531,tv533;
	
	private TextView tv611,tv613;
	private TextView tv621,tv623;
	private TextView tv631,tv633;
	
	private TextView tv711,tv713;
	private TextView tv721,tv723;
	private TextView tv731,tv733;
	
	/**
	 * Clickable middle column (column 2) of each grid cell; every one is registered with this
	 * activity's onClick, which opens the edit dialog for that day and session.
	 */
	private LinearLayout ll112;
	private LinearLayout ll122;
	private LinearLayout ll132;
	
	private LinearLayout ll212;
	private LinearLayout ll222;
	private LinearLayout ll232;
	
	private LinearLayout ll312;
	private LinearLayout ll322;
	private LinearLayout ll332;
	
	private LinearLayout ll412;
	private LinearLayout ll422;
	private LinearLayout ll432;
	
	private LinearLayout ll512;
	private LinearLayout ll522;
	private LinearLayout ll532;
	
	private LinearLayout ll612;
	private LinearLayout ll622;
	private LinearLayout ll632;
	
	private LinearLayout ll712;
	private LinearLayout ll722;
	private LinearLayout ll732;
	
	/**
	 * Despite its name, this is bound to R.id.ll_content_area and is the container that refreshUI
	 * fills with one row per stop date.
	 */
	private LinearLayout ll_add_stoptime;
	private LinearLayout ll_add_stop_time;
	private UserInfo mUser;//登陆用户
	/**
	 * Accumulates stop dates from the server; onPostExecute appends with addAll, so every reload
	 * path clears it first to avoid duplicate rows.
	 */
	private List<MyWorkTimeRes4Json.StopedSchedule> mListDataStop = new ArrayList<MyWorkTimeRes4Json.StopedSchedule>(); 
	private TextView tv_modify_btn;
	private EditText et_stop_notice;
	//关联textView
	public Map<String,View> textViewMap=new HashMap<String,View>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_work_time);
		setTitle("我的出诊时间");
		 // mUser is read later for doctorId in every server call; when it is null the initial load
		 // is skipped.
		 mUser=getUser_2();
		initView();
		initMap();
		// Without a network only the toast is shown; the notice editor wiring and the initial load
		// are skipped.
		if(!NetUtil.isNetWork(MyWorkTimeActivity.this)) {
			DialogUtil.showMyToast(this);
		}else{
		
		tv_modify_btn = (TextView) findViewById(R.id.tv_modify_btn);
		et_stop_notice = (EditText) findViewById(R.id.et_stop_notice);
		
		// The notice stays read-only until the edit button switches it into editing mode.
		et_stop_notice.setFocusable(false);
		et_stop_notice.setFocusableInTouchMode(false);
		tv_modify_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's label is the mode state: "编辑" enables editing and relabels to "保存";
				// "保存" locks the field again, relabels to "编辑" and sends the text to the server.
				if("编辑".equals(tv_modify_btn.getText().toString())) {
					et_stop_notice.setFocusableInTouchMode(true);
					et_stop_notice.setFocusable(true);
					et_stop_notice.requestFocus();
					tv_modify_btn.setText("保存");
				} else if("保存".equals(tv_modify_btn.getText().toString())) {
					et_stop_notice.setFocusable(false);
					et_stop_notice.setFocusableInTouchMode(false);
					tv_modify_btn.setText("编辑");
					
					saveStopNotice();
				}
			}
		});
		
		
		
		// The progress dialog shown here is dismissed in LoadDataTask.onPostExecute.
		if(mUser!=null){
	            //异步查询数据
			DialogUtil.showProgress(MyWorkTimeActivity.this);
			new LoadDataTask().execute();
		}
			
		
		
	}
		
	}

	/**
	 * Sends the notice text with the doctor id and the tabId taken from the last load; unlike the
	 * date edits, it does not trigger a reload afterwards.
	 */
	private void saveStopNotice() {
		final StopNoticeBill bill = new StopNoticeBill();
		bill.doctorId = mUser.doctorId;
		bill.notice = et_stop_notice.getText().toString();
		// tabId is "" until onPostExecute has seen at least one stopInfo entry.
		bill.tabId = tabId;
		
		DialogUtil.showProgress(MyWorkTimeActivity.this);
		// Network calls run off the UI thread; the result is reported by toast whether the call
		// succeeds, fails or throws.
		new Thread(){
			BaseBeanMy oc=null;
			@Override
			public void run() {
				// Looper.prepare gives this worker thread a Looper so Toast can be created on it.
				Looper.prepare();
				try {
					oc=MySettingRoomService.getInstance().saveStopNotice(bill);
					if(oc.success){
						
						Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
						
					}else{
						Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(MyWorkTimeActivity.this, "服务器返回的数据异常！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					
				}
				DialogUtil.dismissProgress();
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
		 
	
		/**
		 * Binds all 21 grid cells (type text, clickable layout, place text) and the add-stop-date
		 * button.
		 */
		private void initView(){
			ll_add_stoptime = (LinearLayout) findViewById(R.id.ll_content_area);
			tv111 = (TextView) findViewById(R.id.tv111);ll112 = (LinearLayout) findViewById(R.id.ll112);ll112.setOnClickListener(this);
			tv113 = (TextView) findViewById(R.id.tv113);
			tv121 = (TextView) findViewById(R.id.tv121);ll122 = (LinearLayout) findViewById(R.id.ll122);ll122.setOnClickListener(this);
			tv123 = (TextView) findViewById(R.id.tv123);
			tv131 = (TextView) findViewById(R.id.tv131);ll132 = (LinearLayout) findViewById(R.id.ll132);ll132.setOnClickListener(this);
			tv133 = (TextView) findViewById(R.id.tv133);
			tv211 = (TextView) findViewById(R.id.tv211);ll212 = (LinearLayout) findViewById(R.id.ll212);ll212.setOnClickListener(this);
			tv213 = (TextView) findViewById(R.id.tv213);
			tv221 = (TextView) findViewById(R.id.tv221);ll222 = (LinearLayout) findViewById(R.id.ll222);ll222.setOnClickListener(this);
			tv223 = (TextView) findViewById(R.id.tv223);
			tv231 = (TextView) findViewById(R.id.tv231);ll232 = (LinearLayout) findViewById(R.id.ll232);ll232.setOnClickListener(this);
			tv233 = (TextView) findViewById(R.id.tv233);
			tv311 = (TextView) findViewById(R.id.tv311);ll312 = (LinearLayout) findViewById(R.id.ll312);ll312.setOnClickListener(this);
			tv313 = (TextView) findViewById(R.id.tv313);
			tv321 = (TextView) findViewById(R.id.tv321);ll322 = (LinearLayout) findViewById(R.id.ll322);ll322.setOnClickListener(this);
			tv323 = (TextView) findViewById(R.id.tv323);
			tv331 = (TextView) findViewById(R.id.tv331);ll332 = (LinearLayout) findViewById(R.id.ll332);ll332.setOnClickListener(this);
			tv333 = (TextView) findViewById(R.id.tv333);
			tv411 = (TextView) findViewById(R.id.tv411);ll412 = (LinearLayout) findViewById(R.id.ll412);ll412.setOnClickListener(this);
			tv413 = (TextView) findViewById(R.id.tv413);
			tv421 = (TextView) findViewById(R.id.tv421);ll422 = (LinearLayout) findViewById(R.id.ll422);ll422.setOnClickListener(this);
			tv423 = (TextView) findViewById(R.id.tv423);
			tv431 = (TextView) findViewById(R.id.tv431);ll432 = (LinearLayout) findViewById(R.id.ll432);ll432.setOnClickListener(this);
			tv433 = (TextView) findViewById(R.id.tv433);
			tv511 = (TextView) findViewById(R.id.tv511);ll512 = (LinearLayout) findViewById(R.id.ll512);ll512.setOnClickListener(this);
			tv513 = (TextView) findViewById(R.id.tv513);
			tv521 = (TextView) findViewById(R.id.tv521);ll522 = (LinearLayout) findViewById(R.id.ll522);ll522.setOnClickListener(this);
			tv523 = (TextView) findViewById(R.id.tv523);
			tv531 = (TextView) findViewById(R.id.tv531);ll532 = (LinearLayout) findViewById(R.id.ll532);ll532.setOnClickListener(this);
			tv533 = (TextView) findViewById(R.id.tv533);
			tv611 = (TextView) findViewById(R.id.tv611);ll612 = (LinearLayout) findViewById(R.id.ll612);ll612.setOnClickListener(this);
			tv613 = (TextView) findViewById(R.id.tv613);
			tv621 = (TextView) findViewById(R.id.tv621);ll622 = (LinearLayout) findViewById(R.id.ll622);ll622.setOnClickListener(this);
			tv623 = (TextView) findViewById(R.id.tv623);
			tv631 = (TextView) findViewById(R.id.tv631);ll632 = (LinearLayout) findViewById(R.id.ll632);ll632.setOnClickListener(this);
			tv633 = (TextView) findViewById(R.id.tv633);
			tv711 = (TextView) findViewById(R.id.tv711);ll712 = (LinearLayout) findViewById(R.id.ll712);ll712.setOnClickListener(this);
			tv713 = (TextView) findViewById(R.id.tv713);
			tv721 = (TextView) findViewById(R.id.tv721);ll722 = (LinearLayout) findViewById(R.id.ll722);ll722.setOnClickListener(this);
			tv723 = (TextView) findViewById(R.id.tv723);
			tv731 = (TextView) findViewById(R.id.tv731);ll732 = (LinearLayout) findViewById(R.id.ll732);ll732.setOnClickListener(this);
			tv733 = (TextView) findViewById(R.id.tv733);
			   
			// Tapping this opens a date picker limited to dates after today; the chosen date
			// string is passed to addStopDate.
			ll_add_stop_time = (LinearLayout) findViewById(R.id.ll_add_stop_time);
			ll_add_stop_time.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					DateDialogUtil.afterTodayDatePicKDialog(MyWorkTimeActivity.this, new MyCallback<String>() {

						@Override
						public void onCallback(String t) {
							// An empty string from the picker means no date was chosen, so nothing
							// is sent.
							if(!"".equals(t))
								addStopDate(t);
						}
					});
				}
			});
		}
		
		/**
		 * Must run after initView, since it stores the view references initView has just assigned;
		 * keys follow the day-session-column scheme of the field names.
		 */
		private void initMap(){
			textViewMap.put("111", tv111);textViewMap.put("112", ll112);textViewMap.put("113", tv113);
			textViewMap.put("121", tv121);textViewMap.put("122", ll122);textViewMap.put("123", tv123);
			textViewMap.put("131", tv131);textViewMap.put("132", ll132);textViewMap.put("133", tv133);

			textViewMap.put("211", tv211);textViewMap.put("212", ll212);textViewMap.put("213", tv213);
			textViewMap.put("221", tv221);textViewMap.put("222", ll222);textViewMap.put("223", tv223);
			textViewMap.put("231", tv231);textViewMap.put("232", ll232);textViewMap.put("233", tv233);

			textViewMap.put("311", tv311);textViewMap.put("312", ll312);textViewMap.put("313", tv313);
			textViewMap.put("321", tv321);textViewMap.put("322", ll322);textViewMap.put("323", tv323);
			textViewMap.put("331", tv331);textViewMap.put("332", ll332);textViewMap.put("333", tv333);

			textViewMap.put("411", tv411);textViewMap.put("412", ll412);textViewMap.put("413", tv413);
			textViewMap.put("421", tv421);textViewMap.put("422", ll422);textViewMap.put("423", tv423);
			textViewMap.put("431", tv431);textViewMap.put("432", ll432);textViewMap.put("433", tv433);

			textViewMap.put("511", tv511);textViewMap.put("512", ll512);textViewMap.put("513", tv513);
			textViewMap.put("521", tv521);textViewMap.put("522", ll522);textViewMap.put("523", tv523);
			textViewMap.put("531", tv531);textViewMap.put("532", ll532);textViewMap.put("533", tv533);

			textViewMap.put("611", tv611);textViewMap.put("612", ll612);textViewMap.put("613", tv613);
			textViewMap.put("621", tv621);textViewMap.put("622", ll622);textViewMap.put("623", tv623);
			textViewMap.put("631", tv631);textViewMap.put("632", ll632);textViewMap.put("633", tv633);
			textViewMap.put("711", tv711);textViewMap.put("712", ll712);textViewMap.put("713", tv713);
			textViewMap.put("721", tv721);textViewMap.put("722", ll722);textViewMap.put("723", tv723);
			textViewMap.put("731", tv731);textViewMap.put("732", ll732);textViewMap.put("733", tv733);
		}
		@Override
		public void onClick(View v) {
			if(v==ll112){
				newWorkTimeDlg("1", "1");
			}if(v==ll212){
				newWorkTimeDlg("2", "1");
			}if(v==ll312){
				newWorkTimeDlg("3", "1");
			}if(v==ll412){
				newWorkTimeDlg("4", "1");
			}if(v==ll512){
				newWorkTimeDlg("5", "1");
			}if(v==ll612){
				newWorkTimeDlg("6", "1");
			}if(v==ll712){
				newWorkTimeDlg("7", "1");
			}
			if(v==ll122){
				newWorkTimeDlg("1", "2");
			}if(v==ll222){
				newWorkTimeDlg("2", "2");
			}if(v==ll322){
				newWorkTimeDlg("3", "2");
			}if(v==ll422){
				newWorkTimeDlg("4", "2");
			}if(v==ll522){
				newWorkTimeDlg("5", "2");
			}if(v==ll622){
				newWorkTimeDlg("6", "2");
			}if(v==ll722){
				newWorkTimeDlg("7", "2");
			}
			if(v==ll132){
				newWorkTimeDlg("1", "3");
			}if(v==ll232){
				newWorkTimeDlg("2", "3");
			}if(v==ll332){
				newWorkTimeDlg("3", "3");
			}if(v==ll432){
				newWorkTimeDlg("4", "3");
			}if(v==ll532){
				newWorkTimeDlg("5", "3");
			}if(v==ll632){
				newWorkTimeDlg("6", "3");
			}if(v==ll732){
				newWorkTimeDlg("7", "3");
			}
		}
	
	//弹出工作时间编辑对话框
	private void newWorkTimeDlg(String week,String time){
		// Builds keys for the type and place cells of this slot: week "4", time "2" gives "421"
		// and "423".
		String typeFlag=week+time+"1";
		String placeFlag=week+time+"3";
		TextView type=(TextView)textViewMap.get(typeFlag);
		String typeId="";
		// The tag holds the schedule id set in onPostExecute; an untagged cell has a null tag,
		// toString then throws and typeId stays "", which lets the dialog treat the slot as new.
		try //tag可能为空,此时typeId保持为空
		{
			typeId=type.getTag().toString();
		}
		catch (Exception e)
		{
		}
		
		TextView place=(TextView)textViewMap.get(placeFlag);
		// The dialog receives the current type and place texts so it can show the existing values
		// for editing.
		MyWorkTimeAddDlg timeDlg=new MyWorkTimeAddDlg(this,mUser.doctorId,week,time,type.getText().toString(),
				place.getText().toString(),typeId,new MyWorkTimeAddDlg.PriorityListener() {
					//MyWorkTimeAddDlg refresh UI
					@Override
					public void refreshPriorityUI(boolean isTrue,String del) {
						// The dialog reports whether anything changed and a del value; a non-empty
						// del is used by runnableUi as the day-plus-session key prefix of the cell
						// to blank.
						delTime = del;
						refreshWorkTime(isTrue);
					}
				});
		timeDlg.show();
		
	}
	
	/**
	 * Asks for confirmation before removing a stop date; only the positive button starts the
	 * server call.
	 */
	private void deleteStopDate(final String deleteId){
		new AlertDialog.Builder(this)
           .setTitle("删除停诊日期")
           .setMessage("确定删除该停诊日期？")
           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
  			
  			@Override
  			public void onClick(DialogInterface dialog, int which) {
  				DialogUtil.showProgress(MyWorkTimeActivity.this);
  		        new Thread() {
  					BaseBeanMy oc=null;
  				    @Override
  				    public void run() {
  				   	 // message.what defaults to 0, which myHandler ignores, so a failed or
  				   	 // throwing call leaves the list unreloaded.
  				   	 Message message = new Message();
  				   	 Looper.prepare();
  				   	 try {
  				   		oc=MySettingRoomService.getInstance().stopDateDelete(mUser.doctorId,deleteId);
  				   		if(oc.success){
  				   			message.what = 1;
  							Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
  							
  				   		}else{
  				   			Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
  				   		}
  					} catch (Exception e) {
  						Toast.makeText(MyWorkTimeActivity.this, "服务器返回的数据异常！", Toast.LENGTH_LONG).show();
  						e.printStackTrace();
  						
  					} finally {
  						// Sending from finally guarantees myHandler gets a message even when the
  						// service call throws.
  						myHandler.sendMessage(message);
  					}
  					DialogUtil.dismissProgress();
  					Looper.myLooper().quitSafely();
  					Looper.loop();
  				}
  			}.start();
  		}
  	   })
  	   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
  			@Override
  				public void onClick(DialogInterface dialog, int whichButton) {
  					dialog.dismiss();
  				}
  	   }).show();
	}
	//添加停诊时间
	private void addStopDate(final String time){
		// Same pattern as deleteStopDate: call the service, toast the result, and ask myHandler to
		// reload only when success set what to 1.
		new Thread() {
			BaseBeanMy oc=null;
		    @Override
		    public void run() {
		   	 Message message = new Message();
		   	 Looper.prepare();
		   	 try {
		   		oc=MySettingRoomService.getInstance().stopDateAdd(mUser.doctorId,time);
		   		if(oc.success){
		   			message.what = 1;
					Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
					
		   		}else{
		   			Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
		   		}
			} catch (Exception e) {
				Toast.makeText(MyWorkTimeActivity.this, "服务器返回的数据异常！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				
			} finally {
				myHandler.sendMessage(message);
			}
			DialogUtil.dismissProgress();
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}.start();
	}
	
	/**
	 * Blanks one grid slot after a deletion, e.g. delTime "12" clears the text of "121" and "123"
	 * and resets the tag of "121" to "", so a later edit sees an empty id.
	 */
	Runnable runnableUi=new  Runnable(){
        @Override
        public void run() {        
        	((TextView) textViewMap.get(delTime+"1")).setText("");
        	((TextView) textViewMap.get(delTime+"3")).setText("");
        	((TextView) textViewMap.get(delTime+"1")).setTag("");
        }
    };
    /**
     * Set by the edit dialog callback; "" means a full reload is needed instead of blanking a
     * single cell.
     */
    String delTime="";
    /**
     * Identifier of the stop notice record, copied from the first stopInfo entry and sent back by
     * saveStopNotice.
     */
    String tabId = "";
	/**
	 * Does nothing when the dialog reports no change; otherwise either reloads everything or posts
	 * runnableUi for one cell.
	 */
	private void refreshWorkTime(boolean isTrue){
		if(isTrue){
			if("".equals(delTime)){
				//重新查询数据
				mListDataStop.clear();
				DialogUtil.showProgress(MyWorkTimeActivity.this);
				new LoadDataTask().execute();
			}else
				myHandler.post(runnableUi);
		}
	}
	
	/**
	 * Created on the main thread with no Looper argument, so handleMessage runs there and can
	 * touch views and start the AsyncTask.
	 */
	Handler myHandler = new Handler() {
  	     public void handleMessage(Message msg) {   
  	       switch (msg.what) {
  	       // what == 1 is sent only after a successful add, delete or session toggle; the list is
  	       // cleared first because onPostExecute appends to it.
  	       case 1:
  	    	//重新查询数据
   			DialogUtil.showProgress(MyWorkTimeActivity.this);
   			mListDataStop.clear();
   			new LoadDataTask().execute();
  	  	       
  	       break;
           }
  	      super.handleMessage(msg);
  	     }
  	};

	
	//刷新界面
    private void refreshUI(){
    	 if(mListDataStop!=null){
    		 // Old rows are removed first so each call reflects exactly the contents of
    		 // mListDataStop.
    		 ll_add_stoptime.removeAllViews();
    		 
    		 LayoutInflater layif = getLayoutInflater();
    		 
    		 for(int j = 0;j < mListDataStop.size(); j++){
          		final MyWorkTimeRes4Json.StopedSchedule sch = mListDataStop.get(j);
          		
          		String time = sch.time;
          		String[] timeStrArray = null;
            	String[] stopTimeStrArray = null;
            	String stop_time = sch.stop_time;
            	final String sid = sch.id;
            	// time lists the sessions offered that day and stop_time the sessions stopped,
            	// both joined by "、", e.g. "上午、晚上".
            	if(time != null && !"".equals(time))
            	{timeStrArray = time.split("、");}
            	if(stop_time != null && !"".equals(stop_time))
            	{stopTimeStrArray = sch.stop_time.split("、");}
            	
            	final View addView = layif.inflate(R.layout.stoped_schedule_rows, null); 
            	final TextView stopDate = (TextView) addView.findViewById(R.id.tv_stop_date);
            	stopDate.setText(sch.stop_date);
            	
            	final CheckBox cb_morning = (CheckBox)addView.findViewById(R.id.cb_morning);
            	final CheckBox cb_afternoon = (CheckBox)addView.findViewById(R.id.cb_afternoon);
            	final CheckBox cb_night = (CheckBox)addView.findViewById(R.id.cb_night);
            	
            	// A checkbox is made visible only for sessions present in time, so a day with only
            	// "下午" shows only the afternoon box.
            	if(timeStrArray != null){
            		for(int k =0;k<timeStrArray.length;k++){
	          			if("晚上".equals(timeStrArray[k]))
	          			{cb_night.setVisibility(View.VISIBLE);}
	          			else if("上午".equals(timeStrArray[k]))
	          			{cb_morning.setVisibility(View.VISIBLE);}
	          			else if("下午".equals(timeStrArray[k]))
	          			{cb_afternoon.setVisibility(View.VISIBLE);}
	          		}
            	}
            	
          		// Checked states are set before the listeners below are attached, so restoring
          		// them does not send stopTimeChange requests.
          		if(stopTimeStrArray != null){
          			for(int l = 0;l<stopTimeStrArray.length;l++)
          			{
          				if("晚上".equals(stopTimeStrArray[l]))
	          			{cb_night.setChecked(true);}
          				else if("上午".equals(stopTimeStrArray[l]))
	          			{cb_morning.setChecked(true);}
          				else if("下午".equals(stopTimeStrArray[l]))
	          			{cb_afternoon.setChecked(true);}
          			}
          		}
            	
            	// Each row's delete button captures its own schedule entry and asks for
            	// confirmation before deleting that id.
            	addView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      				@Override
      				public void onClick(View v) {
      					deleteStopDate(sch.id);
      				}
      			});
            	
            	// Every user toggle sends the session name with "true" or "false" for this stop
            	// record; a successful change reloads the whole list, rebuilding these rows.
            	cb_morning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							stopTimeChange(sid,"上午","true");
						}else{
							stopTimeChange(sid,"上午","false");
						}
					}
				});
            	
            	cb_afternoon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							stopTimeChange(sid,"下午","true");
						}else{
							stopTimeChange(sid,"下午","false");
						}
					}
				});
            	
            	cb_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							stopTimeChange(sid,"晚上","true");
						}else{
							stopTimeChange(sid,"晚上","false");
						}
					}
				});
            	   
            	ll_add_stoptime.addView(addView);
    		 }
    	 }
    }
    
    /**
     * Takes the stop record id, the session name and the new state as a "true"/"false" string, and
     * reloads through myHandler only on success.
     */
    private void stopTimeChange(final String sid,final String cval,final String check){
    	new Thread() {
			BaseBeanMy oc=null;
		    @Override
		    public void run() {
		   	 Message message = new Message();
		   	 Looper.prepare();
		   	 try {
		   		oc= MySettingRoomService.getInstance().stopTimeChange(sid, cval, check);
		   		if(oc.success){
		   			message.what = 1;
					Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
					
		   		}else{
		   			Toast.makeText(MyWorkTimeActivity.this, oc.msg, Toast.LENGTH_LONG).show();
		   		}
			} catch (Exception e) {
				Toast.makeText(MyWorkTimeActivity.this, "服务器返回的数据异常！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				
			} finally {
				myHandler.sendMessage(message);
			}
			DialogUtil.dismissProgress();
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}.start();
    }
    
 /**
  * Loads the full schedule for mUser on a background thread and applies it to the grid, the
  * stop-date list and the notice on the UI thread.
  */
 private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Holds the response between doInBackground and onPostExecute; a thrown exception is
		 * turned into a failed response carrying its message.
		 */
		MyWorkTimeRes4Json r4j;
		
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					r4j=MySettingRoomService.getInstance().getWorkTimeSchedule(mUser.doctorId);
				} catch (Exception e) {
					e.printStackTrace();
					r4j=new MyWorkTimeRes4Json(false, "调用接口异常！" + e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// A failed response only shows its message, leaving the grid and list as they were.
			if (r4j.success) {
				
				// The stop notice and tabId are read only when stopedschedule is present;
				// refreshUI runs after the list has been filled.
				if(r4j.data.stopedschedule!=null){
					mListDataStop.addAll(r4j.data.stopedschedule);
					if(r4j.data.stopInfo != null && r4j.data.stopInfo.size() > 0) {
						tabId = r4j.data.stopInfo.get(0).tabId;
						et_stop_notice.setText(r4j.data.stopInfo.get(0).treatment_notice);
					}
					refreshUI();
				}
				//刷新出诊时间
			if(r4j.data.schedule!=null){	
				for(int i=0;i<r4j.data.schedule.size();i++){
					String schedule_place=r4j.data.schedule.get(i).schedule_place;
					String schedule_day=r4j.data.schedule.get(i).schedule_day;
					String time_desc=r4j.data.schedule.get(i).time_desc;
					String schedule_type_str=r4j.data.schedule.get(i).schedule_type_str;
					// Maps the session label to the key digit: "上午" 1, "下午" 2, "晚上" 3; any other
					// label keeps "8", whose keys are absent, so the lookup returns null and the
					// exception is caught below.
					String time_ssr="8";
					if("上午".equals(time_desc))
						time_ssr="1";
					else if("下午".equals(time_desc))
						time_ssr="2";
					else if("晚上".equals(time_desc))
						time_ssr="3";
					// Example: schedule_day "5" with "晚上" gives keys "531" for type and "533" for
					// place.
					String positionFlag1=schedule_day+time_ssr+"1";//出诊类型
					String positionFlag2=schedule_day+time_ssr+"3";//出诊地点
					try {
						((TextView)textViewMap.get(positionFlag1)).setText(schedule_type_str);
						//id属性暂存于tag
						((TextView)textViewMap.get(positionFlag1)).setTag(r4j.data.schedule.get(i).id);
						((TextView)textViewMap.get(positionFlag2)).setText(schedule_place);
					} catch (Exception e) {
						// One bad entry only shows a toast; the loop continues with the remaining
						// entries.
						e.printStackTrace();
						showToast("获取出诊时间时转换出错,请重试");
					}
				}
				
			    }
			} else {
				showToast(r4j.msg);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
}
