/*
 * Shows one consultation order, named by the order_no intent extra. loadData fetches the detail on
 * a worker thread, and initView then fills the gender icon, status text, name, question, age, date
 * and attached photos on the UI thread. A reply button, shown only when OrderStatusUtil.canTalk
 * allows it, opens TalkListActivity with the order data. When any started activity returns,
 * onActivityResult empties the photo strip and reloads, so the status and reply button reflect
 * changes. Tapping a photo opens ImagePagerActivity at that photo.
 */
package com.galvoro.app.doct.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.ImagePagerActivity;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.Message;
import com.galvoro.app.doct.entity.OrderDetail;
import com.galvoro.app.doct.entity.OrderDetail4Json;
import com.galvoro.app.doct.service.OrderProcessService;
import com.galvoro.app.doct.service.SysMessageService;
import com.galvoro.app.doct.util.LogMe;
import com.galvoro.app.doct.util.OrderStatusUtil;

import java.util.List;

public class  OrderDetailActivity extends LoginIcareFilterActivity{
	private LinearLayout ll_photos ;
	/** 预约单号  */
	private String mOrder_no ;
	/**
	 * Starts as "1" and is replaced by the loaded detail's typeCode. It decides how status codes
	 * are judged by canTalk and turned into text.
	 */
	private String mTypeCode="1" ;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_photo_and_free);
        setTitle("订单详情");
        mOrder_no = getIntent().getStringExtra("order_no");
        loadData();
        // Done only when a current user exists, since the doctor id is read from that user.
        if(getCurrUserICare()!=null){
        	updateMessageByOrder(mOrder_no,getCurrUserICare().doctorId);
        }
        
	}
	private void loadData(){
		DialogUtil.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				//后台获取数据
				final OrderDetail4Json orderDetail4Json = OrderProcessService.getInstance().getAskOrderResult(mOrder_no);
				OrderDetailActivity.this.runOnUiThread(new Runnable() {  
                    public void run() { 
                    	DialogUtil.dismissProgress();
                    	// On failure the server's msg is shown in a long toast and initView is not
                    	// called.
                    	if(orderDetail4Json.success){
        					initView(orderDetail4Json.data); 		
                    	}else{
                    		Toast.makeText(OrderDetailActivity.this, orderDetail4Json.msg,Toast.LENGTH_LONG).show();
                    	}
                    }  
                }); 
			}
		}.start();
	}
	//成功后初始化页面  
	public void initView(final OrderDetail detail){
		if (detail!=null) {
			mTypeCode = detail.typeCode;//初始数据时取出typeCode，适用于onActivityResult时
			
			//点击回复，进入聊天界面  
			TextView reply = (TextView) findViewById(R.id.tv_askorderdetailnext);
			// Visibility is set in both branches because initView runs again after each reload,
			// and by then the status may have changed.
			if(OrderStatusUtil.canTalk(mTypeCode, detail.status, detail.limitValue)){
				reply.setVisibility(android.view.View.VISIBLE);
			}else{
				reply.setVisibility(android.view.View.GONE);
			}
			
			//性别图片
			ImageView photo = (ImageView) findViewById(R.id.iv_gender);
			// Gender "1" and "2" select the two icons. Any other value leaves whatever image the
			// view already holds.
			if("1".equals(detail.gender)){
				photo.setImageResource(R.drawable.iv_app_men);
			}else if("2".equals(detail.gender)){
				photo.setImageResource(R.drawable.iv_app_women);
			}
			//预约状态
			TextView iv_app_status = (TextView) findViewById(R.id.iv_app_sta);
			
			iv_app_status.setText(CommonlyUsedTools.getStatusStringByCode(mTypeCode,detail.status+""));
			
			//用户名
			TextView tv_name = (TextView) findViewById(R.id.tv_askorderdetailname);
			tv_name.setText(detail.name);
			//问题描述
			TextView tv_content = (TextView) findViewById(R.id.tv_askorderdetailquestion);
			tv_content.setText(detail.question);
			//病人年龄和时间
			if(detail.birthDate!=null){
				int age=CommonlyUsedTools.getAgeByBirthday(detail.birthDate);
				TextView appage = (TextView) findViewById(R.id.tv_appage);
				appage.setText(age+"岁");
			}else {
				TextView appage = (TextView) findViewById(R.id.tv_appage);
				appage.setText("未知");
			}
			
			
			
			TextView time = (TextView) findViewById(R.id.tv_add_date);
			time.setText(detail.addDate);
			
			reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						 
						Intent intent = new Intent(OrderDetailActivity.this , TalkListActivity.class );
						if(detail!=null){
							Message message = new Message();
							message.name = detail.name;
							message.orderNo = detail.orderNo;
							message.replyContent = detail.question;
							message.replyFrom = "U";
							// status is appended to an empty string so that it is stored as text.
							message.state = detail.status+"";
							message.userId = detail.patientId; 
							message.replyDate = detail.addDate;
							intent.putExtra("Message", message);
							intent.putExtra("doctId", detail.doctorId);
							intent.putExtra("orderNo", detail.orderNo);
							intent.putExtra("doctName", detail.name);
							intent.putExtra("question", detail.question);
							intent.putExtra("status", detail.status);
							intent.putExtra("limitValue", detail.limitValue);
							LogMe.d("--------------"+detail.limitValue);
							// Request code 1 is not checked in onActivityResult. Any return from
							// the chat screen triggers the reload.
							OrderDetailActivity.this.startActivityForResult(intent, 1);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			//放图片
			ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
			if(detail.attachmentList!=null&&detail.attachmentList.size()>0){
				fillImages(ll_photos , detail.attachmentList,detail);
			}
		}

	}


	private void fillImages(LinearLayout ll_photos , List<OrderDetail.Attachment> attachmentList , final OrderDetail detail) {
		//放图片
		if (detail != null && detail.attachmentList != null && detail.attachmentList.size() > 0) {
			// The URL array is filled inside the loop and shared by every photo's listener, so
			// each tap passes the full set plus its own index. For example, tapping the second of
			// three photos opens the pager at position 1.
			final String []imageUrls = new String[detail.attachmentList.size()];
			for (int i = 0; i < attachmentList.size(); i++) {
				OrderDetail.Attachment attachment = attachmentList.get(i);
				imageUrls[i] = attachment.attachmentURL;
				RelativeLayout ll_cantainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.inner_photo2, null);
				ImageView iv_photo = (ImageView) ll_cantainer.findViewById(R.id.iv_photo);
				// The plus image is shown first, and DownloadUtil then loads the URL with its own
				// stub, empty and error images. An exception there is caught, so the loop still
				// adds the remaining attachments.
				iv_photo.setImageResource(R.drawable.btn_plus0);
				ll_cantainer.setTag(attachment.attachmentName);
				ll_photos.addView(ll_cantainer);
				try {
					//加载图片显示
					DownloadUtil.loadImage(iv_photo, attachment.attachmentURL, R.drawable.icon_stub, R.drawable.icon_empty, R.drawable.icon_error);
				} catch (Exception e) {
				}
				// The listener captures a final copy of i because an anonymous class can only read
				// final or effectively final locals.
				final int position = i;
				//注册点击监听
				ll_cantainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startImagePagerActivity(position, imageUrls);
					}
				});
			}
		}
	}
	
	private void startImagePagerActivity(int position, String[] imageUrls) {  
	    Intent intent = new Intent(this, ImagePagerActivity.class);  
	    // These two keys carry the whole URL array and the index the pager opens on.
	    intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);  
	    intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);  
	    startActivity(intent);  
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fillImages only adds views, so the old photos are removed before the reload adds them
		// again.
		ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
		ll_photos.removeAllViews();
		loadData();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void updateMessage(final String id){
		new Thread(){
			@Override
			public void run() {
				SysMessageService.getIntance().updateMessage(id);
			}
		}.start();
	}
}
