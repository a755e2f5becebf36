/*
 * Builds the doctor's personal center screen: it shows the doctor's avatar and four consultation
 * counters, and each panel opens a consultation list or another settings screen. On create, the
 * counters are filled by loadData, which fetches expert details on a background thread and hands
 * the result to initUIValue on the UI thread. Sharing first runs an approval check that also
 * rebuilds the shared url field, and showShare only runs when that check allows it. Logout
 * unregisters the push device id and, on success, clears the stored user and ends the process.
 */
package com.galvoro.app.doct.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.meg7.widget.CircleImageView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.CheckDoctIsApproRes4Json;
import com.galvoro.app.doct.entity.ExpertDetail4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.ExpertInfoService;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.my.BankUpadateActivity;
import com.galvoro.app.doct.view.my.HospitalBindActivity;
import com.galvoro.app.doct.view.settings.MaintainDocInfoActivity;
import com.galvoro.app.doct.view.settings.SettingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class DoctCenterActivity extends BaseActivity{
	private CircleImageView civ_photo;
	private TextView tv_picture_num;
	private TextView tv_tel_num;
	private TextView tv_appoint_num;
	private TextView tv_video_num;
	
	private LinearLayout ll_tuwen;
	private LinearLayout ll_video;
	private LinearLayout ll_dianhua;
	private LinearLayout ll_yuyue;
	
	/**
	 * Current user, read once in onCreate; its doctorId is used by loadData and CheckisApproved.
	 */
	private UserInfo mUser;

	/**
	 * Share link used by showShare; CheckisApproved overwrites it with a recommendation link
	 * carrying the doctor's id and encoded name before sharing.
	 */
	public String url = "www.yixiang.example";
	/**
	 * Mirrors the "isDoctCenterFirstIn" flag in "first_pref"; it defaults to true, so the guide
	 * dialog shows until DoctorCenterDlg writes false.
	 */
	boolean isDoctCenterFirstIn = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctor_center);
		setTitle("个人中心");
		mUser = getCurrUserICare();

		// The first-run guide is shown on top of the screen while the rest of setup continues;
		// only tapping the guide image in DoctorCenterDlg clears the flag.
		SharedPreferences sPrefer = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		isDoctCenterFirstIn = sPrefer.getBoolean("isDoctCenterFirstIn", true);
		if(isDoctCenterFirstIn){
			Dialog doctorDlg = new DoctorCenterDlg(DoctCenterActivity.this);
			doctorDlg.show();
		}
		
		civ_photo = (CircleImageView) findViewById(R.id.civ_photo);
		// The same header_doct drawable is passed for all three image slots, so the default doctor
		// picture shows whenever the remote image is not shown.
		DownloadUtil.loadImage(civ_photo,  mUser.fileHeadUuid, R.drawable.header_doct, R.drawable.header_doct, R.drawable.header_doct);
		
		tv_picture_num = (TextView) findViewById(R.id.tv_picture_num);
		tv_tel_num = (TextView) findViewById(R.id.tv_tel_num);
		tv_appoint_num = (TextView) findViewById(R.id.tv_appoint_num);
		tv_video_num = (TextView) findViewById(R.id.tv_video_num);
		
		ll_tuwen = (LinearLayout) findViewById(R.id.ll_tuwen);
		// Each of the four panels opens QuestionPagerActivity with its own "flag" extra:
		// picture-and-text "0", phone "1", video "2", appointment "3".
		ll_tuwen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctCenterActivity.this,QuestionPagerActivity.class);
				i.putExtra("flag", "0");
				startActivity(i);
			}
		});
		
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		ll_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctCenterActivity.this,QuestionPagerActivity.class);
				i.putExtra("flag", "2");
				startActivity(i);
			}
		});
		
		ll_dianhua = (LinearLayout) findViewById(R.id.ll_dianhua);
		ll_dianhua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctCenterActivity.this,QuestionPagerActivity.class);
				i.putExtra("flag", "1");
				startActivity(i);
			}
		});
		
		ll_yuyue = (LinearLayout) findViewById(R.id.ll_yuyue);
		ll_yuyue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctCenterActivity.this,QuestionPagerActivity.class);
				i.putExtra("flag", "3");
				startActivity(i);
			}
		});
		
		findViewById(R.id.ll_bank_update).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctCenterActivity.this,BankUpadateActivity.class);
				startActivity(i);
			}
		});
		
		findViewById(R.id.ll_doctor_info).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctCenterActivity.this, MaintainDocInfoActivity.class);
				startActivity(i);
			}
		});
		
		// Sharing does not start directly; CheckisApproved decides from the review state whether
		// showShare runs.
		findViewById(R.id.ll_doctor_share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CheckisApproved();
			}
		});
		
		// Logout sends an empty device id for the current doctor, which replaces the registered
		// push id on the server.
		findViewById(R.id.ll_logout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				registerJPushDeviceId(getMyApplication().getCurrUserICare().doctorId,"");
			}
		});
		
		// Without a network only a toast is shown, and the counters keep their layout values.
		if (!NetUtil.isNetWork(this))
			DialogUtil.showMyToast(this);
		else
			loadData();
	}

	/**
	 * Calls the push registration service off the UI thread, then handles the reply on the UI
	 * thread. If success is false, nothing happens and the user stays logged in.
	 */
	private void registerJPushDeviceId(final String userId, final String deviceId) {
		new Thread(){
			public void run() {
				final BaseBeanMy baseBeanMy = UserService.getInstance().registerJpush(userId, deviceId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(baseBeanMy.success){
							getMyApplication().setUserICareAndHosUser(null);
							PrefManager.clear(DoctCenterActivity.this);
							// Sends the user to the home screen, then ends the process after the
							// stored user and preferences have been cleared.
							Intent i = new Intent(Intent.ACTION_MAIN);   
				            i.addCategory(Intent.CATEGORY_HOME);   
				            startActivity(i); 
				            /**    
				             * 强制结束系统中的程序的程序； 
				             */  
							System.exit(0);
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Fills the counters from ee.data.queryNum by data_code: "1" picture, "2" phone, "3" video,
	 * "4" appointment. A null ee changes nothing, and an empty list leaves the counters as they
	 * were.
	 */
	public void initUIValue(ExpertDetail4Json ee) {
		if(ee != null) {
			List<ExpertDetail4Json.QueryNumber> mListData = ee.data.queryNum;
			for (int i = 0; i < mListData.size(); i++) {
				if("1".equals(mListData.get(i).data_code)) {
					tv_picture_num.setText(""+mListData.get(i).rel_visit_count);
				} else if("2".equals(mListData.get(i).data_code)){
					tv_tel_num.setText(""+mListData.get(i).rel_visit_count);
				} else if("3".equals(mListData.get(i).data_code)){
					tv_video_num.setText(""+mListData.get(i).rel_visit_count);
				} else if("4".equals(mListData.get(i).data_code)){
					tv_appoint_num.setText(""+mListData.get(i).rel_visit_count);
				} else if("5".equals(mListData.get(i).data_code)){
					// code 5 leaves the counters unchanged
				} else {
					// Any unknown code resets all four counters, including those set earlier in
					// the loop; for the list [code "1" count 7, code "9"], the picture counter
					// ends at "0".
					tv_picture_num.setText("0");
					tv_tel_num.setText("0");
					tv_appoint_num.setText("0");
					tv_video_num.setText("0");
				}
			}
		}
	}

	/**
	 * Shows the progress indicator, loads expert details for mUser.doctorId on a worker thread,
	 * and posts the result to the UI thread.
	 */
	private void loadData() {
		showProgress();

		new Thread() {
			ExpertDetail4Json e4j;
			
			@Override
			public void run() {
				 e4j = ExpertInfoService.getInstance()
						.loadExpertDetail(mUser.doctorId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Progress is dismissed in both branches, so the indicator never stays up
						// after a reply; on failure the server message is shown as a toast.
						if (e4j.success) {
							initUIValue(e4j);
							dismissProgress();
						} else {
							dismissProgress();
							showToast(e4j.msg);
						}
					}
				});
			}
		}.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The setting menu resource is inflated first, then the consultant and bind items are
		// added after it.
		getMenuInflater().inflate(R.menu.setting, menu);
		menu.add(0, R.id.pop_my, 0, "咨询者");
		menu.add(0, R.id.btn_bind, 0, "绑定查房账号");
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item){
		switch(item.getItemId()){
		case R.id.menu_setting:
			Intent i = new Intent(DoctCenterActivity.this,SettingActivity.class);
			startActivity(i);
			break;
		case R.id.pop_my:
			startActivity(new Intent(DoctCenterActivity.this, MyConsultantActivity.class));
			break;
		case R.id.btn_bind:
			startActivity(new Intent(DoctCenterActivity.this, HospitalBindActivity.class));
			break;
		default:
		}
		
		// After the switch opens the chosen screen, the selection still passes to the superclass
		// for its own handling.
		return super.onMenuItemSelected(featureId, item);
	}
	
	//分享
	private void showShare(){  

		String name = getCurrUserICare().name;

		try {
			name = URLEncoder.encode(name,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// Uses the url field as it stands, so a share started after CheckisApproved carries the
		// recommendation link.
		String text = "邀请您加入医享通-开启私人网络诊室："+url;
		
		 // The SDK is initialised before OnekeyShare is built; title, text, comment and site all
		 // point at the same url.
		 ShareSDK.initSDK(this);  
		 OnekeyShare oks = new OnekeyShare();  
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize();   
		 
		 oks.setNotification(R.drawable.logo,   getString(R.string.app_name));  
		 oks.setTitle(getString(R.string.share));  
		 oks.setTitleUrl(url);
		 oks.setText(text);  
		 oks.setImageUrl("http://www.yixiang.example/imgs/common/jkl_share_logo.png");
		 oks.setUrl(url);
		 oks.setComment(text); 
		 oks.setSite(getString(R.string.app_name));  
		 oks.setSiteUrl(url);  

		 oks.show(this);   
	}

	/**
	 * Does nothing when mUser is null. Otherwise it asks the server for the review state on a
	 * worker thread and decides on the UI thread: 1 (not reviewed) and 2 (rejected) block sharing
	 * with a toast, and any other value opens showShare.
	 */
	public void CheckisApproved(){
		if(mUser != null) {
			showProgress();

			new Thread() {
				CheckDoctIsApproRes4Json r4j;
				@Override
				public void run() {
					try {
						r4j = UserService.getInstance().checkisApproved(mUser.doctorId);
						// The recommending doctor's name is URL-encoded as UTF-8 so it can sit in
						// the query string.
						url = "http://www.yixiang.example/mhealth/usersys/doctorRegCtrl.htm?BLHMI=doctorReg&dto.params.recommendDoctorId="
								+ getCurrUserICare().unifiedUser.userId+"&dto.params.recommendDoctorName="+URLEncoder.encode(mUser.name, "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception from the call or the encoding turns into a failed result,
						// so the UI branch shows the network toast instead of sharing.
						r4j = new CheckDoctIsApproRes4Json(false, "调用接口异常！" + e.getMessage());
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							if (r4j.success) {
								if(r4j.data == 1){
									showToast("信息未审核不能分享");
									return ;
								} else if(r4j.data == 2){
									showToast("信息审核不通过不能分享");
									return ;
								} else {

									showShare();
								}

							} else {
								showToast("网络开小差了");
							}
						}
					});
				};
			}.start();
		}
	}
}
