/*
 * Shows the logged-in doctor's consultation services and lets the doctor switch them on or off,
 * edit them, or delete entries. The services are free, photo-text, phone, video and appointment.
 * LoadDataTask fetches everything from MySettingRoomService and, on the UI thread, sets one flag
 * per service (1 on, 2 off), icons and texts, and rebuilds the phone and video row lists. A click
 * either confirms a toggle or delete and runs a server call on a worker thread, or opens a setting
 * screen with startActivityForResult. The worker thread ends by messaging myHandler, and a setting
 * screen that returns result code 1 with "result" "1" triggers the same reload, so the screen
 * always redraws from fresh server data.
 */
package com.galvoro.app.doct.view.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json.AppointmentInfo;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json.PhoneService;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json.PhotoService;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json.VideoService;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.MySettingRoomService;
import com.galvoro.app.doct.util.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the service flags and lists; click handlers read them, and only
 * LoadDataTask.onPostExecute rewrites them from a server response.
 */
@SuppressLint("HandlerLeak")
public class MyPrivadeServicesActivity extends LoginIcareFilterActivity implements OnClickListener{
	/**手机当前登录用户**/
	private UserInfo mUser;

	private TextView tv_photo_consulation_pay,tv_free_limit_pel,tv_free_limit_time,tv_appoint_consulation_time,tv_add_newvideo;
	private ImageView iv_photo_consulation,iv_phone_consulation,iv_free_consulation,iv_appoint_consulation,iv_video_consulation;
	private LinearLayout ll_video_consulation_more,ll_video_consulation_open,ll_photo_consulation,ll_phone_consulation,ll_free_consulation,ll_appoint_consulation,ll_add_newphone,ll_photo_consulation_modify,
			ll_phone_consulation_more,ll_free_consulation_modify,ll_appoint_consulation_modify,ll_content_area_visible,ll_content_area,ll_video_area,ll_video_area_visible;
	private boolean isVisible=false,videoVisible=true;
	/**
	 * These flags stay 0 until the first load succeeds, and every click check treats 0 like 2. So
	 * a toggle before loading always asks to turn the service on.
	 */
	int phoneActFlag,videoActFlag,freeActFlag,photoActFlag;//1开启，2关闭
	/**
	 * appointActFlag holds the raw server appStatus string. The free-service fields and the photo
	 * cost and id are copied from the last load that found those services active.
	 */
	String appointActFlag,freeSupplyId,service_limit_value,service_end_time,service_start_time,service_cost,
			appointmentSupplyId,photoSupplyId;
	/**
	 * The phone and video lists are cleared and refilled in place on each load, so row listeners
	 * that captured them see current sizes. photoService and appointmentInfo are instead replaced
	 * by the server's list objects.
	 */
	public List<PhoneService> phoneService = new ArrayList<PhoneService>();
	public List<VideoService> videoService = new ArrayList<VideoService>();
	public List<PhotoService> photoService = new ArrayList<PhotoService>();
	public List<AppointmentInfo> appointmentInfo = new ArrayList<AppointmentInfo>();

	/**初始化数据**/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_provide_service);
		setTitle("我提供的服务");
		mUser = getUser_2();

		tv_photo_consulation_pay = (TextView) findViewById(R.id.tv_photo_consulation_pay);
		tv_free_limit_pel = (TextView) findViewById(R.id.tv_free_limit_pel);
		tv_free_limit_time = (TextView) findViewById(R.id.tv_free_limit_time);
		tv_appoint_consulation_time = (TextView) findViewById(R.id.tv_appoint_consulation_time);

		iv_photo_consulation = (ImageView) findViewById(R.id.iv_photo_consulation);
		iv_phone_consulation = (ImageView) findViewById(R.id.iv_phone_consulation);
		iv_free_consulation = (ImageView) findViewById(R.id.iv_free_consulation);
		iv_appoint_consulation = (ImageView) findViewById(R.id.iv_appoint_consulation);
		iv_video_consulation = (ImageView) findViewById(R.id.iv_video_consulation);
		ll_video_consulation_more = (LinearLayout)findViewById(R.id.ll_video_consulation_more);
		ll_video_consulation_open = (LinearLayout)findViewById(R.id.ll_video_consulation_open);
		ll_video_area = (LinearLayout)findViewById(R.id.ll_video_area);
		ll_video_area_visible = (LinearLayout)findViewById(R.id.ll_video_area_visible);
		tv_add_newvideo = (TextView)findViewById(R.id.tv_add_newvideo);

		ll_video_consulation_open.setOnClickListener(this);
		tv_add_newvideo.setOnClickListener(this);
		ll_video_consulation_more.setOnClickListener(this);

		ll_photo_consulation = (LinearLayout)findViewById(R.id.ll_photo_consulation_open);
		ll_photo_consulation.setOnClickListener(this);
		ll_phone_consulation = (LinearLayout)findViewById(R.id.ll_phone_consulation_open);
		ll_phone_consulation.setOnClickListener(this);
		ll_free_consulation = (LinearLayout)findViewById(R.id.ll_free_consulation_open);
		ll_free_consulation.setOnClickListener(this);
		ll_appoint_consulation = (LinearLayout)findViewById(R.id.ll_appoint_consulation_open);
		ll_appoint_consulation.setOnClickListener(this);
		ll_add_newphone = (LinearLayout)findViewById(R.id.ll_add_newphone);
		ll_add_newphone.setOnClickListener(this);
		ll_photo_consulation_modify = (LinearLayout)findViewById(R.id.ll_photo_consulation_modify);
		ll_photo_consulation_modify.setOnClickListener(this);
		ll_phone_consulation_more = (LinearLayout)findViewById(R.id.ll_phone_consulation_more);
		ll_phone_consulation_more.setOnClickListener(this);
		ll_free_consulation_modify = (LinearLayout)findViewById(R.id.ll_free_consulation_modify);
		ll_free_consulation_modify.setOnClickListener(this);
		ll_appoint_consulation_modify = (LinearLayout)findViewById(R.id.ll_appoint_consulation_modify);
		ll_appoint_consulation_modify.setOnClickListener(this);
		ll_content_area_visible = (LinearLayout)findViewById(R.id.ll_content_area_visible);
		ll_content_area_visible.setOnClickListener(this);
		ll_content_area = (LinearLayout)findViewById(R.id.ll_content_area);
		
		// Without a network the screen stays wired but never loads, so all flags remain 0 and the
		// lists empty.
		if(!(NetUtil.isNetWork(this))){
			DialogUtil.showMyToast(this);	
			return;
		}else{
			// The progress dialog opened here is closed by LoadDataTask in onPostExecute or
			// onCancelled.
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view by identity and the ifs are independent. The
		// toggle branches send the opposite of the current state: flag 1 becomes 2 (close),
		// anything else becomes 1 (open). Example: photoActFlag 2 gives flag 1 and an "open"
		// dialog.
		if(v==ll_photo_consulation){
			int flag;
			String actFlagString;
			if(photoActFlag==1){
				flag=2;
				actFlagString="关闭";
			}else{
				flag=1;
				actFlagString="开启";
			}
			// Arguments are serviceType 1, the display name, the open/close word, the target flag,
			// and the fixed string that closeService passes to updateService as supplyId.
			closeService(1, "图文", actFlagString, flag,"4");
		}
		if(v==ll_phone_consulation){
			int flag;
			String actFlagString;
			if(phoneActFlag==1){
				flag=2;
				actFlagString="关闭";
			}else{
				flag=1;
				actFlagString="开启";
			}
			closeService(2, "电话", actFlagString, flag,"2");
		}
		if(v==ll_video_consulation_open){
			int flag;
			String actFlagString;
			if(videoActFlag==1){
				flag=2;
				actFlagString="关闭";
				// Set before the dialog is even confirmed, so cancelling still leaves the next
				// "more" click hiding the video panel.
				videoVisible=false;
			}else{
				flag=1;
				actFlagString="开启";
			}
			closeService(3, "视频", actFlagString, flag,"3");
		}
		// Editing photo-text is allowed only while it is on; it hands over the id and cost from
		// the last load.
		if(v==ll_photo_consulation_modify){
			if(photoActFlag==1){
				Intent intent=new Intent(MyPrivadeServicesActivity.this, PhotoAndTextSettingActivity.class);
				intent.putExtra("photoSupplyId", photoSupplyId);
				intent.putExtra("service_cost", service_cost);
				startActivityForResult(intent, 1);
			}else{
				showToast("请先开启图文咨询");
			}
		}
		// isVisible means "next click shows the panel". The load that finds phone off resets it,
		// and the panel starts in whatever state the layout gives it.
		if(v==ll_phone_consulation_more){
			if(phoneActFlag==1){
				if(isVisible){
					ll_content_area_visible.setVisibility(View.VISIBLE);
					isVisible=!isVisible;
				}else{
					ll_content_area_visible.setVisibility(View.GONE);
					isVisible=!isVisible;
				}
			}else{
				showToast("请先开启电话咨询");
			}
		}
		if(v==ll_video_consulation_more){
			if(videoActFlag==1){
				// videoVisible starts true, so the first click shows the list. Closing video sets
				// it false, and the reload that finds video closed sets it back.
				if(videoVisible){
					ll_video_area_visible.setVisibility(View.VISIBLE);
					videoVisible=!videoVisible;
				}else{
					ll_video_area_visible.setVisibility(View.GONE);
					videoVisible=!videoVisible;
				}
			}else{
				showToast("请先开启视频咨询");
			}
		}
		// Empty extras open VideoSettingActivity to create a new entry rather than edit one.
		if(v==tv_add_newvideo){
			if(videoActFlag==1){
				Intent intent=new Intent(MyPrivadeServicesActivity.this, VideoSettingActivity.class);
				intent.putExtra("service_limit_value", "");
				intent.putExtra("supplyId", "");
				intent.putExtra("service_cost", "");
				intent.putExtra("service_desc", "");
				startActivityForResult(intent, 1);
			}else{
				showToast("请先开启视频咨询");
			}
		}
		// No flag check here: the extras come from the most recent load that found free service
		// active, or are null if none has.
		if(v==ll_free_consulation_modify){
			Intent intent=new Intent(MyPrivadeServicesActivity.this, FreeSettingActivity.class);
			intent.putExtra("freeSupplyId", freeSupplyId);
			intent.putExtra("service_limit_value", service_limit_value);
			intent.putExtra("service_end_time", service_end_time);
			intent.putExtra("service_start_time", service_start_time);
			startActivityForResult(intent, 1);
		}
		// appStatus is built by string concatenation, so a null appointActFlag is sent as the text
		// "null".
		if(v==ll_appoint_consulation_modify){
			Intent intent=new Intent(MyPrivadeServicesActivity.this, AppointmentSettingActivity.class);
			intent.putExtra("appointmentInfo", (Serializable)appointmentInfo);
			intent.putExtra("appStatus", appointActFlag+"");
			startActivityForResult(intent, 1);
		}
		// Empty extras make PhoneSettingActivity create a new phone entry; this is only allowed
		// while phone is on.
		if(v==ll_add_newphone){
			if(phoneActFlag==1){
				Intent intent=new Intent(MyPrivadeServicesActivity.this, PhoneSettingActivity.class);
				intent.putExtra("service_limit_value", "");
				intent.putExtra("phoneSupplyId", "");
				intent.putExtra("service_cost", "");
				intent.putExtra("service_desc", "");
				startActivityForResult(intent, 1);
			}else{
				showToast("请先开启电话咨询");
			}
			
		}
	}
	
	/**
	 * Shows a confirm dialog titled from closeOrOpen and typeName, and does nothing on cancel. On
	 * confirm, a video toggle with no video entries opens VideoSettingActivity instead of calling
	 * the server. Every other case, including phone with no entries, goes through updateService,
	 * with type as the target state and supplyId as given.
	 */
	private void closeService(final int serviceType,String typeName,String closeOrOpen,final int type,final String supplyId){
		new AlertDialog.Builder(this).setTitle(closeOrOpen+typeName+"服务").setMessage("确定"+closeOrOpen+typeName+"服务？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// For phone with no entries the setting screen opens. Since serviceType is not 3,
				// the else branch below also runs the update.
				if(serviceType==2){
					if(phoneService == null || phoneService.size() == 0){
						Intent intent=new Intent(MyPrivadeServicesActivity.this, PhoneSettingActivity.class);
						intent.putExtra("service_limit_value", "");
						intent.putExtra("phoneSupplyId", "");
						intent.putExtra("service_cost", "");
						intent.putExtra("service_desc", "");
						startActivityForResult(intent, 1);
					}
				}
				if(serviceType==3 && (videoService == null || videoService.size() == 0)){
					Intent intent=new Intent(MyPrivadeServicesActivity.this, VideoSettingActivity.class);
					intent.putExtra("service_limit_value", "");
					intent.putExtra("supplyId", "");
					intent.putExtra("service_cost", "");
					intent.putExtra("service_desc", "");
					startActivityForResult(intent, 1);
				}else{
					DialogUtil.showProgress(MyPrivadeServicesActivity.this);
					// Runs the network call off the UI thread. Looper.prepare puts a Looper on
					// this thread before showToast is called from it.
					new Thread(){
						BaseBeanMy oc =null;
						public void run() {
							Message message = new Message();
							Looper.prepare();
							try{
								// updateService gets the doctor id, the caller's supplyId and the
								// target state (1 open, 2 close). A null result or a null user
								// throws and lands in the catch with the generic toast.
								oc=MySettingRoomService.getInstance().updateService(mUser.doctorId,supplyId,type);
								if(oc.success){
									message.what=0;
									MyPrivadeServicesActivity.this.showToast(oc.msg);
								}else{
									MyPrivadeServicesActivity.this.showToast(oc.msg);
								}
							}
							catch (Exception e) {
								MyPrivadeServicesActivity.this.showToast("服务器返回的数据异常！");
								e.printStackTrace();
							} finally {
								// A new Message's what is already 0, so myHandler reloads after
								// success, a failure message or an exception alike.
								myHandler.sendMessage(message);
							}
							DialogUtil.dismissProgress();
							Looper.myLooper().quitSafely();
							Looper.loop();
						}
					}.start();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}
	/**
	 * Every setting screen is started with request code 1, so only the result code and the
	 * "result" extra decide. A reload happens only for result code 1 with "result" equal to "1".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case 1:
			if (data!=null) {
				Bundle bundle = data.getExtras();
				if (bundle!=null) {
					String isSuccess = bundle.getString("result");
					if("1".equals(isSuccess)){
						DialogUtil.showProgress(this);
						new LoadDataTask().execute();
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the video rows only when the list has entries and video is on. Otherwise the old
	 * rows stay in ll_video_area, and their panel is hidden by the load instead. Each row reuses
	 * the phone row layout and relabels its notice text.
	 */
	@SuppressLint("InflateParams")
	private void refreshVideoUI(final List<VideoService> listVideoService){
		if (listVideoService!=null && listVideoService.size()>0&&videoActFlag==1) {
			ll_video_area.removeAllViews();
			LayoutInflater layif = getLayoutInflater();
			for (int j = 0; j < listVideoService.size(); j++) {
				// Captured per row, so each modify and delete listener acts on its own entry.
				final String deleteseriveId = listVideoService.get(j).id;
				final VideoService b = (VideoService)listVideoService.get(j);
				// Inflated without a parent; addView below attaches each row in list order.
				View addView = layif.inflate(R.layout.list_phone_consult_inner, null);
				TextView tv_phone_time = (TextView)addView.findViewById(R.id.tv_phone_time);
				tv_phone_time.setText(b.service_limit_value+"分钟");
				TextView tv_phone_fee = (TextView)addView.findViewById(R.id.tv_phone_fee);
				tv_phone_fee.setText(b.service_cost+"元");
				TextView tv_video_notice = (TextView)addView.findViewById(R.id.tv_video_notice);
				tv_video_notice.setText("视频时长");
				TextView tv_service_desc = (TextView)addView.findViewById(R.id.tv_service_desc);
				tv_service_desc.setText(b.service_desc);
				LinearLayout ll_modify = (LinearLayout)addView.findViewById(R.id.ll_phone_modify);
				ll_modify.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MyPrivadeServicesActivity.this, VideoSettingActivity.class);
						intent.putExtra("service_limit_value", b.service_limit_value);
						intent.putExtra("supplyId", b.id);
						intent.putExtra("service_cost", b.service_cost);
						intent.putExtra("service_desc", b.service_desc);
						startActivityForResult(intent, 1);
					}
				});
				LinearLayout ll_delete = (LinearLayout)addView.findViewById(R.id.ll_delete_phone);
				ll_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The size is read when the button is clicked, from the shared list that
						// loads refill. With 2 entries the delete dialog opens; with 1 it shows
						// the "last entry" toast.
						if(listVideoService.size()>1){
							deleteVideoService(deleteseriveId,3);
						}else{
							showToast("视频服务最后一条不能删除，请选择修改！");
						}
					}
				});
				ll_video_area.addView(addView);
			}
		}
	}

	/**
	 * Same rebuild as refreshVideoUI for phone rows, gated on a nonempty list and phoneActFlag 1.
	 * Modify opens PhoneSettingActivity with the row's values.
	 */
	@SuppressLint("InflateParams")
	private void refreshUI(final List<PhoneService> listPhoneService){
		if (listPhoneService!=null && listPhoneService.size()>0&&phoneActFlag==1) {
			ll_content_area.removeAllViews();
			LayoutInflater layif = getLayoutInflater();
			for (int j = 0; j < listPhoneService.size(); j++) {
				final String deleteseriveId = listPhoneService.get(j).id;
				final PhoneService b = (PhoneService)listPhoneService.get(j);
				View addView = layif.inflate(R.layout.list_phone_consult_inner, null);
				TextView tv_phone_time = (TextView)addView.findViewById(R.id.tv_phone_time);
				tv_phone_time.setText(b.service_limit_value+"分钟");
				TextView tv_phone_fee = (TextView)addView.findViewById(R.id.tv_phone_fee);
				tv_phone_fee.setText(b.service_cost+"元");
				TextView tv_service_desc = (TextView)addView.findViewById(R.id.tv_service_desc);
				tv_service_desc.setText(b.service_desc);
				LinearLayout ll_phone_modify = (LinearLayout)addView.findViewById(R.id.ll_phone_modify);
				ll_phone_modify.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MyPrivadeServicesActivity.this, PhoneSettingActivity.class);
						intent.putExtra("service_limit_value", b.service_limit_value);
						intent.putExtra("phoneSupplyId", b.id);
						intent.putExtra("service_cost", b.service_cost);
						intent.putExtra("service_desc", b.service_desc);
						startActivityForResult(intent, 1);
					}
				});
				LinearLayout ll_delete_phone = (LinearLayout)addView.findViewById(R.id.ll_delete_phone);
				ll_delete_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Keeps at least one phone entry: a single remaining entry can only be
						// modified.
						if(listPhoneService.size()>1){
							deletePhoneService(deleteseriveId,2);
						}else{
							showToast("电话服务最后一条不能删除，请选择修改！");
						}
					}
				});
				ll_content_area.addView(addView);
			}
		}
	}
	
	
	/**
	 * Confirms, then deletes one phone entry on a worker thread, passing the entry id, the doctor
	 * id, 2 and 0 to MySettingRoomService. The thread then messages myHandler, which reloads the
	 * screen.
	 */
	private void deletePhoneService(final String serviceId,final int type) {
		final AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("删除电话咨询");
		builder.setMessage("确定删除该电话咨询？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogUtil.showProgress(MyPrivadeServicesActivity.this);
				new Thread(){
					BaseBeanMy oc =null;
					public void run() {
						Message message = new Message();
						Looper.prepare();
						try{
							// The server's own msg is shown for both success and failure.
							oc=MySettingRoomService.getInstance().deletePhoneService(serviceId,mUser.doctorId,2,0);
							if(oc.success){
								message.what=0;
								MyPrivadeServicesActivity.this.showToast(oc.msg);
							}else{
								MyPrivadeServicesActivity.this.showToast(oc.msg);
							}
						}
						catch (Exception e) {
							MyPrivadeServicesActivity.this.showToast("服务器返回的数据异常！");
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
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Same flow as deletePhoneService but passes 3 to the shared delete call. On success it shows
	 * a fixed text instead of the server msg.
	 */
	private void deleteVideoService(final String serviceId,final int type) {
		final AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("删除视频咨询");
		builder.setMessage("确定删除该视频咨询？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogUtil.showProgress(MyPrivadeServicesActivity.this);
				new Thread(){
					BaseBeanMy oc =null;
					public void run() {
						Message message = new Message();
						Looper.prepare();
						try{
							oc=MySettingRoomService.getInstance().deletePhoneService(serviceId,mUser.doctorId,3,0);
							if(oc.success){
								message.what=0;
								MyPrivadeServicesActivity.this.showToast("删除成功");
							}else{
								MyPrivadeServicesActivity.this.showToast(oc.msg);
							}
						}
						catch (Exception e) {
							MyPrivadeServicesActivity.this.showToast("服务器返回的数据异常！");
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
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Created at field initialisation on the UI thread, so handleMessage runs there and may start
	 * LoadDataTask. Only what 0 is handled.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogUtil.showProgress(MyPrivadeServicesActivity.this);
				new LoadDataTask().execute();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Fetches all service data on a background thread into serviceResult, then applies it on the
	 * UI thread in onPostExecute. The sections for free, photo, phone, video and appointment are
	 * applied in that order and do not depend on each other.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		MyPrivadeServiceNewRes4Json serviceResult;
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// The doctor id comes from mUser, read in onCreate; the second argument is always
				// empty here.
				serviceResult = MySettingRoomService.getInstance().getMyPrivadeServiceNew(mUser.doctorId,"");
			}
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// On failure no flag or view changes, so the screen keeps the state of the previous
			// load.
			if (serviceResult.success) {
				// Free service counts as on only when active_flag is the string "1". Start and end
				// times are then cut to their first 10 characters, so "YYYY-MM-DD hh:mm" becomes
				// "YYYY-MM-DD".
				if (serviceResult.data.freeService!=null&&serviceResult.data.freeService.active_flag!=null && "1".equals(serviceResult.data.freeService.active_flag)) {
					freeActFlag=1;
					service_limit_value = serviceResult.data.freeService.service_persons;
					freeSupplyId = serviceResult.data.freeService.id;
					service_start_time = serviceResult.data.freeService.service_start_time;
					service_end_time = serviceResult.data.freeService.service_end_time;
					if (!(service_start_time==null || "".equals(service_start_time))) {
						service_start_time = service_start_time.substring(0, 10);
					}
					if (!(service_end_time==null || "".equals(service_end_time))) {
						service_end_time = service_end_time.substring(0, 10);
					}
					iv_free_consulation.setImageResource(R.drawable.open_free_consultation_new);
					tv_free_limit_pel.setText("服务人数"+service_limit_value+"人");
					tv_free_limit_time.setText(service_start_time+"~"+service_end_time);
				}else{
					// The free fields are not cleared here, so a later modify click still sends
					// the last active values.
					freeActFlag=2;
					iv_free_consulation.setImageResource(R.drawable.close_free_consultation_new);
					tv_free_limit_pel.setText("服务人数可自定义");
					tv_free_limit_time.setText("服务日期可自定义");
				}
				// Only the first photo entry's active_flag decides. Both branches store the server
				// list, which may be null.
				if (serviceResult.data.photoService!=null&&serviceResult.data.photoService.size()>0&&serviceResult.data.photoService.get(0).active_flag!=null && "1".equals(serviceResult.data.photoService.get(0).active_flag)) {
					photoService = serviceResult.data.photoService;
					photoActFlag=1;
					service_cost = serviceResult.data.photoService.get(0).service_cost;
					photoSupplyId = serviceResult.data.photoService.get(0).id;
					iv_photo_consulation.setImageResource(R.drawable.open_photo_consulation_new);
					tv_photo_consulation_pay.setText(service_cost+"元");
				}else{
					photoService = serviceResult.data.photoService;
					photoActFlag=2;
					iv_photo_consulation.setImageResource(R.drawable.close_photo_consulation_new);
					tv_photo_consulation_pay.setText("价格可自定义");
				}
	//////////////////////////////////////电话咨询/////////////////////////////////////////////////////////////
				 if (serviceResult.data.phoneService!=null&&serviceResult.data.phoneService.size()>0&&serviceResult.data.phoneService.get(0).active_flag!=null && "1".equals(serviceResult.data.phoneService.get(0).active_flag)) {
					 phoneActFlag=1;
					 iv_phone_consulation.setImageResource(R.drawable.open_phone_consultation);
					 phoneService.clear();
					 phoneService.addAll(serviceResult.data.phoneService);
					 refreshUI(phoneService);
				 }else{
					 phoneActFlag=2;
					 iv_phone_consulation.setImageResource(R.drawable.close_phone_consultation);
					 phoneService.clear();
					 // Entries are kept even when phone is off, so closeService can tell an empty
					 // list from an inactive one.
					 if(serviceResult.data.phoneService!=null) {
						 phoneService.addAll(serviceResult.data.phoneService);
					 }
					 ll_content_area_visible.setVisibility(View.GONE);
					 // The panel is hidden here, so the next "more" click shows it.
					 isVisible=true;
				 }

				//////////////////////////////////////视频问诊/////////////////////////////////////////////////////////////
				if (serviceResult.data.videoService!=null&&serviceResult.data.videoService.size()>0&&serviceResult.data.videoService.get(0).active_flag!=null && "1".equals(serviceResult.data.videoService.get(0).active_flag)) {
					videoActFlag=1;
					iv_video_consulation.setImageResource(R.drawable.open_video_open_new);
					videoService.clear();
					videoService.addAll(serviceResult.data.videoService);
					refreshVideoUI(videoService);
				}else{
					videoActFlag=2;
					iv_video_consulation.setImageResource(R.drawable.close_video_open_new);
					videoService.clear();
					if(serviceResult.data.videoService!=null) {
						videoService.addAll(serviceResult.data.videoService);
					}
					ll_video_area_visible.setVisibility(View.GONE);
					// The panel is hidden here, so the next "more" click shows it.
					videoVisible=true;
				}

				// This branch needs both schedule entries and appStatus "1"; it lights the icon
				// and keeps the entries for the appointment screen.
				if (serviceResult.data.appointmentInfo!=null&&serviceResult.data.appointmentInfo.size()>0&&"1".equals(serviceResult.data.appStatus)) {
					appointActFlag=serviceResult.data.appStatus;
					appointmentInfo = serviceResult.data.appointmentInfo;
					if("5".equals(appointActFlag)){
						tv_appoint_consulation_time.setText("正在申请");
					}else if("6".equals(appointActFlag)){
						tv_appoint_consulation_time.setText("审核不通过");
					}else if("1".equals(appointActFlag)){
						String place="";
						// Joins each entry's schedule_day and schedule_time with ", ". Entries A+1
						// and B+2 give "A1, B2".
						for(int j=0;j<serviceResult.data.appointmentInfo.size();j++){
							if(place==""){
								place=serviceResult.data.appointmentInfo.get(j).schedule_day+serviceResult.data.appointmentInfo.get(j).schedule_time;
							}else{
								place=place+", "+serviceResult.data.appointmentInfo.get(j).schedule_day+serviceResult.data.appointmentInfo.get(j).schedule_time;
							}
						}
						tv_appoint_consulation_time.setText(place);
					}else{
						tv_appoint_consulation_time.setText("未申请");
					}
					iv_appoint_consulation.setImageResource(R.drawable.open_appointment_consulation_new);
				}else{
					// Without schedule entries, or with any status other than "1", only the status
					// text changes. appointmentInfo keeps its previous list, and the icon shows
					// off.
					appointActFlag=serviceResult.data.appStatus;
					if("5".equals(appointActFlag)){
						tv_appoint_consulation_time.setText("正在申请");
					}else if("6".equals(appointActFlag)){
						tv_appoint_consulation_time.setText("审核不通过");
					}else if("1".equals(appointActFlag)){
						tv_appoint_consulation_time.setText("预约开启");
					}else{
						tv_appoint_consulation_time.setText("未申请");
					}
					iv_appoint_consulation.setImageResource(R.drawable.close_appointment_consulation_new);
				}
				
			} else {
				// Shows the server's message and leaves every field as it was.
				showToast(serviceResult.msg);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			DialogUtil.dismissProgress();
		}
	}
}
