/*
 * Shows one video consultation order to the doctor and moves it through approval, video calls and
 * completion. onCreate reads the order number from the launching Intent and wires the buttons.
 * Each onResume reloads the order on a background thread and hands it to initView on the UI
 * thread. initView shows the patient data, picks the visible action layout from the order status,
 * and fills three request objects (order, videoCall, upVideo). The approve/reject, call and finish
 * actions later send those objects to OrderProcessService. Every server request runs on a new
 * Thread behind a progress dialog and touches views only inside runOnUiThread.
 */
package com.galvoro.app.doct.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsanix.app.ImagePagerActivity;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.OrderDetail;
import com.galvoro.app.doct.entity.OrderDetail4Json;
import com.galvoro.app.doct.entity.UpdateVideoStatus;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.entity.VideoCall;
import com.galvoro.app.doct.entity.VideoCall4Json;
import com.galvoro.app.doct.entity.VideoCheckOrder;
import com.galvoro.app.doct.service.OrderProcessService;
import com.galvoro.app.doct.view.qa.CommonlyUsedTools;
import com.ytx.VideoActivity;
import com.ytx.VoIPCallActivity;
import com.ytx.VoIPCallHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.List;

public class DetailVideoInfoActivity extends LoginIcareFilterActivity {
	
	private ImageView iv_gender;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_city_desc;
	private TextView tv_disease_desc;
	private TextView tv_visit_date;
	private TextView tv_video_time;
	private TextView tv_add_date;
	private TextView tv_videostatus;
	private LinearLayout ll_photos;
	/**
	 * Order number taken from the "order_no" Intent extra; it is the only key loadData sends, so
	 * every reload fetches the same order.
	 */
	private String mOrder_no;
	private TextView tv_limit_time;//剩余时长提示语
	private TextView tv_open_video;//发起视频
	private TextView tv_notice;//剩余通话时间提示
	private LinearLayout ll_video_open;
	private Button btn_success;//审核通过
	private Button btn_reject;
	
	private String patientPhone;//患者联系方式
	private String patientId;//患者id
	private String patientName;//患者名字
	private UserInfo mUser;
	/**
	 * Approve/reject request; initView fills its ids once, and the button handlers set flag,
	 * status and reason right before submitcheckOrder sends it.
	 */
	private VideoCheckOrder order = new VideoCheckOrder();
	
	private LinearLayout ll_video_finish;
	
	private LinearLayout ll_first;//通过，拒绝按钮布局
	private LinearLayout ll_second;//发起视频按钮布局
	
	/**
	 * Last order status copied by initView; it stays -1 until the first successful load, and the
	 * approve and reject handlers send it as a string.
	 */
	int status = -1;
	
	/**
	 * Call request; initView refreshes its time on every load but fills its ids only on the first.
	 */
	VideoCall videoCall = new VideoCall();
	/**
	 * videoId and systemType come back from the videoCall request and are forwarded to the call
	 * screen.
	 */
	String videoId = "";
	String systemType = "";
	/**
	 * Finish request; it is sent with flag "1" by updateVideoStatus and is also passed to the call
	 * screen as an extra.
	 */
	UpdateVideoStatus upVideo = new UpdateVideoStatus();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.form_video_info);
		setTitle("订单详情");
		
		mOrder_no = getIntent().getStringExtra("order_no");
		// The logged-in doctor; its name becomes videoCall.doctorName and the doctName extra of
		// the call screen.
		mUser = getUser_2();
		
		// Only wires views here; the data arrives from loadData, which onResume runs on first
		// start and again each time the screen comes back to the front.
		initUI();
	}
	
	//界面初始化
	private void initUI() {
		tv_videostatus = (TextView) findViewById(R.id.tv_videostatus);
		tv_name = (TextView) findViewById(R.id.tv_appname);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		
		tv_age = (TextView) findViewById(R.id.tv_appage);
		
		tv_city_desc = (TextView) findViewById(R.id.tv_city_desc);
		
		tv_visit_date = (TextView) findViewById(R.id.tv_visit_date);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		tv_disease_desc = (TextView) findViewById(R.id.tv_disease_desc);
		tv_add_date = (TextView) findViewById(R.id.tv_add_date);
		
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		//初次发起的按钮，需要审核放行
		tv_limit_time = (TextView) findViewById(R.id.tv_limit_time);
		btn_success = (Button) findViewById(R.id.btn_success);
		btn_success.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Approval: flag "Y" plus the current status; on success submitcheckOrder(1) swaps
				// to the call layout.
				order.flag = "Y";
				order.status = status+"";
				
				submitcheckOrder(1);
			}
		});
		
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The EditText is built per click, so each dialog starts with an empty reason; its
				// text is read only when OK is pressed.
				final EditText inputServer = new EditText(DetailVideoInfoActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DetailVideoInfoActivity.this);
				builder.setTitle("拒绝原因").setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer).setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rejection: flag "N" with the typed reason, which may be empty; on
						// success submitcheckOrder(0) hides both action layouts.
						order.flag = "N";
						order.status = status+"";
						order.reason = inputServer.getText().toString();
						
						submitcheckOrder(0);
					}
				});
				builder.show();
			}
		});
		
		//继续发起的按钮，不需要审核，发起后即可进入通话页面
		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_open_video = (TextView) findViewById(R.id.tv_open_video);
		tv_open_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// patientId is the call's contactId, so no call starts while it is null or empty,
				// for example before the first load finishes.
				if(patientId==null || "".equals(patientId)){
					showToast("患者联系方式为空，不能发起视频");
				}else{
					openVideoCall();
				}
			}
		});
		
		ll_video_finish = (LinearLayout) findViewById(R.id.ll_video_finish);
		ll_video_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(DetailVideoInfoActivity.this)
				.setTitle("完成订单")
				.setMessage("确定完成此订单？完成后不能再继续视频")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The order is marked finished only after the doctor confirms; cancel just
						// closes the dialog.
						updateVideoStatus();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		
		ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
	}

	/**
	 * Hides both action layouts, then shows the one that matches the current status. Status
	 * 14 or 1 shows approve/reject, 9 or 4 shows the call layout, and 13 shows neither.
	 */
	public void initView(OrderDetail orderDetail) {
		if (orderDetail == null)return;
		
		
		// Both layouts start hidden so that a reload after a status change does not leave a stale
		// layout showing.
		ll_first.setVisibility(View.GONE);
		ll_second.setVisibility(View.GONE);
		if(orderDetail.status == 14 || orderDetail.status == 1){
			ll_first.setVisibility(View.VISIBLE);
		}else if(orderDetail.status == 9){
			ll_second.setVisibility(View.VISIBLE);
		}else if(orderDetail.status == 13){
			
		}else if(orderDetail.status == 4){
			ll_second.setVisibility(View.VISIBLE);
		}
		
		// The remaining-time notice appears only when limitValue is below limit_value.
		if(orderDetail.limitValue < orderDetail.limit_value){
			tv_notice.setText("剩余通话时间："+orderDetail.limitValue);
		}

		status = orderDetail.status;
		patientPhone = orderDetail.telephone;
		
		
		patientId = orderDetail.patientId;
		
		// Only warns; unlike a missing patientId, this does not block the call button.
		if(patientPhone == null|| "".equals(patientPhone)){
			showToast("病人未维护手机号，不能进行视频通话");
		}
		
		// The request objects are filled only while their key field is empty. Later reloads on
		// resume therefore leave them as first set, apart from the call time. If patientId is null, order.userId stays empty
		// and is refilled on every load.
		if(order.userId==null || "".equals(order.userId)){
			order.userId = orderDetail.patientId;
			
			order.name =orderDetail.name;
			order.orderNo = orderDetail.orderNo;
			order.orderId = orderDetail.id;
		}
		// Updated on every load so each new call request carries the latest remaining time.
		videoCall.time = orderDetail.limitValue+"";
		if(videoCall.orderId==null || "".equals(videoCall.orderId)){
			
			videoCall.orderId = orderDetail.id;
			videoCall.doctorId = orderDetail.doctorId;
			videoCall.userId = orderDetail.patientId;
			
			videoCall.doctorName = mUser.name;
		}
		
		
		if(upVideo.doctorId==null || "".equals(upVideo.doctorId)){
			
			upVideo.doctorId = orderDetail.doctorId;
			
			upVideo.name = orderDetail.name;
			
			upVideo.userId = orderDetail.patientId;
			
			upVideo.orderNo = orderDetail.orderNo;
		}
		
		tv_videostatus.setText(orderDetail.status_desc);
		tv_name.setText(orderDetail.name);
		patientName = orderDetail.name;
		// Gender codes other than "1" and "2" leave the image as the layout set it.
		if("1".equals(orderDetail.gender)){
			iv_gender.setImageResource(R.drawable.iv_app_men);
		}
		else if("2".equals(orderDetail.gender)) {
			iv_gender.setImageResource(R.drawable.iv_app_women);
		}

		// Age is derived from birthDate by CommonlyUsedTools; without a birth date the age reads
		// as unknown.
		if(orderDetail.birthDate!=null){
			
			int age = CommonlyUsedTools.getAgeByBirthday(orderDetail.birthDate);
			tv_age.setText(age+"岁");
		} else {
			tv_age.setText("未知");
		}
		
		tv_city_desc.setText(orderDetail.city_desc);

		tv_disease_desc.setText(orderDetail.question);
		tv_visit_date.setText(orderDetail.telephone_time);
		// The total allowance uses limit_value, while the remaining-time line below uses
		// limitValue.
		tv_video_time.setText(orderDetail.limit_value +orderDetail.limitUnit);
		
		//计算剩余时长的剩余值
		if(orderDetail.limitValue<0){
			tv_limit_time.setText("(剩余时长："+0+orderDetail.limitUnit+")");
		}else{
			tv_limit_time.setText("(剩余时长："+orderDetail.limitValue+orderDetail.limitUnit+")");
		}
		
		tv_add_date.setText(orderDetail.addDate);
		
		// Cleared first because every onResume reloads the order; without this the thumbnails
		// would be added again each time.
		ll_photos.removeAllViews();
		if (orderDetail.attachmentList != null
				&& orderDetail.attachmentList.size() > 0) 
			fillImages(ll_photos, orderDetail.attachmentList,orderDetail);
	}
	private void loadData() {
		// The progress indicator is dismissed on the UI thread before the result is checked; when
		// success is false the screen keeps its previous content.
		showProgress();

		new Thread() {
			OrderDetail4Json orderDetail4Json;

			public void run() {
				orderDetail4Json = OrderProcessService.getInstance()
						.getAskOrderResult(mOrder_no);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgress();
						if (orderDetail4Json.success) {
							initView(orderDetail4Json.data);
						}
					}

				});
			}
		}.start();

	}
	
	/**
	 * flag selects the UI outcome: 0, after a rejection, shows the refund status and hides both
	 * layouts; 1, after an approval, shows the call layout. On failure only the server message is
	 * shown and the buttons stay as they were.
	 */
	private void submitcheckOrder(final int flag) {
		
		DialogUtil.showProgress(this);
		new Thread() {
			BaseBeanMy b4j = null;

			public void run() {
					
				b4j = OrderProcessService.getInstance().videoCheckOrder(order);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						DialogUtil.dismissProgress(); 
						if(b4j.success){
							showToast(b4j.msg);
							if(flag == 0){
								tv_videostatus.setText("退费中");
								ll_first.setVisibility(View.GONE);
								ll_second.setVisibility(View.GONE);
							}else if(flag == 1){
								tv_videostatus.setText("已审核");
								ll_first.setVisibility(View.GONE);
								ll_second.setVisibility(View.VISIBLE);
							}
						}else{
							showToast(b4j.msg);
						}
					}

				});
			}
		}.start();

	}
	@Override
	protected void onResume() {
		super.onResume();
		
		loadData();
	}
	
	private void openVideoCall() {
		DialogUtil.showProgress(this);
		
		
		new Thread() {
			VideoCall4Json b4j = null;

			public void run() {
					
				// Registers the call with the server first, because the call screen needs the
				// returned videoId and systemType.
				b4j = OrderProcessService.getInstance().videoCall(videoCall);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						DialogUtil.dismissProgress(); 
						if(b4j.success){
							videoId = b4j.data.videoId;
							systemType = b4j.data.systemType;
							try {
								// Opens a video call to patientId with a fixed caller nickname and
								// flag false, so no callback extra is added; upVideo travels along
								// for the call screen.
								callVoIPAction(DetailVideoInfoActivity.this, ECVoIPCallManager.CallType.VIDEO, "医生姓名", patientId, false,videoId,upVideo,systemType,mUser.name,patientName);
							} catch (Exception e) {
								showToast("呼叫失败"+e.getMessage().toString());
							}
							
						}else{
							showToast(b4j.msg);
						}
					}

				});
			}
		}.start();
		
		
	}
	private void updateVideoStatus(){//更新视频通话状态
		
		// The flag is set on the shared upVideo before the request, so it stays set for later
		// calls that pass upVideo to the call screen.
		upVideo.flag = "1";
		
		DialogUtil.showProgress(this);
		new Thread() {
			BaseBeanMy b4j = null;
			
			public void run() {
				
				b4j = OrderProcessService.getInstance().updateVideoStatus(upVideo);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						DialogUtil.dismissProgress(); 
						if(b4j.success){
							
							// On success both layouts are hidden, so no further call can start
							// from this screen until a reload picks layouts from the new status.
							tv_videostatus.setText("已完成");
							ll_first.setVisibility(View.GONE);
							ll_second.setVisibility(View.GONE);
							
						}else{
							showToast(b4j.msg);
						}
					}
					
				});
			}
		}.start();
	}
	/**
	 * Adds one tappable thumbnail per attachment to ll_photos and collects all URLs into one
	 * shared array, so a tap on any thumbnail opens the pager over every image.
	 */
	private void fillImages(LinearLayout ll_photos, List<OrderDetail.Attachment> attachmentList,OrderDetail temp) {
		if (temp == null || temp.attachmentList == null
				|| temp.attachmentList.size() <= 0)
			return;
		

		// Sized from temp.attachmentList while the loop walks attachmentList; initView passes the
		// same list for both.
		final String[] imageUrls = new String[temp.attachmentList.size()];
		
		for (int i = 0; i < attachmentList.size(); i++) {

			final OrderDetail.Attachment attachment = attachmentList.get(i);
			
			imageUrls[i] = attachment.attachmentURL;
			
			RelativeLayout ll_cantainer = (RelativeLayout) LayoutInflater
					.from(this).inflate(R.layout.inner_photo2, null);

			ImageView iv_photo = (ImageView) ll_cantainer.findViewById(R.id.iv_photo);
			// The plus icon is a placeholder until loadImage replaces it; if loadImage throws, the
			// placeholder stays.
			iv_photo.setImageResource(R.drawable.btn_plus0);
			ll_cantainer.setTag(attachment.attachmentName);// entity中的name

			ll_photos.addView(ll_cantainer);
			try {
					DownloadUtil.loadImage(iv_photo, attachment.attachmentURL,
							 R.drawable.icon_stub,
							 R.drawable.icon_empty,
							 R.drawable.icon_error);
			} catch (Exception e1) {
				
			}
			 // Copied to a final local for the listener; with three attachments, tapping the
			 // second opens the pager at index 1.
			 final int position = i;
			ll_cantainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// imageUrls is fully filled by then, because the loop ends before any tap can
					// be handled.
					startImagePagerActivity(position, imageUrls);

				}
			});

		}
	}
	private void startImagePagerActivity(int position,String[] imageUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}
	

	/**
	 * Static launcher for the call screen. A VIDEO call opens VideoActivity and sets the static
	 * VoIPCallHelper.mHandlerVideoCall to true; any other type opens VoIPCallActivity and sets it
	 * to false. Order, doctor and patient data go along as extras, and flag true adds the
	 * video-callback extra.
	 */
	public static void callVoIPAction(Context ctx,ECVoIPCallManager.CallType callType,String nickname,String contactId,boolean flag,String videoIdtemp,UpdateVideoStatus upVideoTem,
			String systemType,String doctName,String patientName) {
		Intent callAction = new Intent(ctx,VoIPCallActivity.class);
		
		if (callType == ECVoIPCallManager.CallType.VIDEO) {
			callAction = new Intent(ctx,VideoActivity.class);
			VoIPCallHelper.mHandlerVideoCall = true;
		}else{
			VoIPCallHelper.mHandlerVideoCall = false;
		}
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME", nickname);
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER", contactId);
        callAction.putExtra("com.ccp.phone.call_type", callType);
        // Every launch through this method is marked as an outgoing call.
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", true);
        callAction.putExtra("videoId",videoIdtemp);
        callAction.putExtra("upVideo",upVideoTem);
        callAction.putExtra("systemType",systemType);
        
        callAction.putExtra("doctName",doctName);
        callAction.putExtra("patientName",patientName);
        if(flag) {
        	callAction.putExtra("con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALLBACK",true);
        }
        ctx.startActivity(callAction);
	}
		
		
		
}
