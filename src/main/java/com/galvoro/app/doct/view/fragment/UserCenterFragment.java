/*
 * Shows a doctor's personal centre page: profile, rating, follower count, review status,
 * free-service status, a notice marquee, an unread-message dot, an unanswered-order count and a
 * paged list of to-do items. Each network call runs on its own background thread or AsyncTask and
 * posts its result back through ctx.runOnUiThread or onPostExecute, writing into views and fields
 * that the click handlers read later. onResume resets the to-do paging state and starts every
 * load. A scroll listener then appends further pages while currentIndex, isload and canbeLoad
 * track the paging. onCreateView must run before onResume's loads, because they touch the views it
 * binds.
 */
package com.galvoro.app.doct.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.solsanix.app.util.MarqueeTextView;
import com.solsanix.app.util.Validator;
import com.solsanix.app.widget.BadgeView;
import com.media.PlayMessageMedia;
import com.meg7.widget.CircleImageView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.CheckDoctIsApproRes4Json;
import com.galvoro.app.doct.entity.GetNoticeList4Json;
import com.galvoro.app.doct.entity.MessageInfo4json;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json;
import com.galvoro.app.doct.entity.MyTodo4json;
import com.galvoro.app.doct.entity.MyTodo4json.MyTodo;
import com.galvoro.app.doct.entity.QuickOrder4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.EvalutedoctService;
import com.galvoro.app.doct.service.GrapService;
import com.galvoro.app.doct.service.MySettingRoomService;
import com.galvoro.app.doct.service.SysMessageService;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.AllAskDlg;
import com.galvoro.app.doct.view.ConsultantRoomSettingActivity;
import com.galvoro.app.doct.view.DetailAppointInfoActivity;
import com.galvoro.app.doct.view.DetailVideoInfoActivity;
import com.galvoro.app.doct.view.LoginActivity;
import com.galvoro.app.doct.view.MyFansActivity;
import com.galvoro.app.doct.view.QuestionPagerActivity;
import com.galvoro.app.doct.view.article.ArticleListActivity;
import com.galvoro.app.doct.view.dialog.DoctorErDialog;
import com.galvoro.app.doct.view.grap.MyGrapMainActivity;
import com.galvoro.app.doct.view.grap.QuickQuestionTalkActivity;
import com.galvoro.app.doct.view.my.EvalutedoctActivity;
import com.galvoro.app.doct.view.my.FreeSettingActivity;
import com.galvoro.app.doct.view.my.MyNoticeActivity;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;
import com.galvoro.app.doct.view.settings.MaintainDocInfoActivity;
import com.galvoro.app.doct.view.sysmessage.SysMessageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class UserCenterFragment extends CommonFragment {
	/**
	 * Set in onAttach and used as the context for every intent, preference read, inflater and
	 * runOnUiThread call in this class.
	 */
	private Activity ctx;
    private MyApplication mApp;
    private CircleImageView civ_photo;
    private TextView tv_login;
    private View mView;
    private ScrollView sc_view;
    private TextView tv_question_count;
    private ProgressBar progressBar_bottom;
   
    /** 医生资质审核的状态 */
    private int CheckData;
    /**接口返回数据 */
    private List<MyTodo>mListData = new ArrayList<MyTodo>();
    /** 加载*/
    private boolean isload = false;
    /**
     * Page cursor for the to-do list. onResume resets it to 10, each successful load adds 10, and
     * refreshUI adds rows starting at index currentIndex - 10.
     */
    private int currentIndex;
    /**
     * Cleared by refreshUI once the returned list is shorter than the already-shown offset. While
     * false, the scroll listener starts no further loads.
     */
    private boolean canbeLoad = true;
    
    private TextView tv_is_approved;	
    private TextView tv_fans;
    private TextView tv_gonggao;
    private RatingBar ratingBar;
    
	private ImageView iv_askway;
	private TextView tv_type_desc;
	private ImageView iv_doctor_er;
	/**
	 * Holds the value read from the first_pref preference; true decides whether AllAskDlg is
	 * shown.
	 */
	boolean isUserCenterFragmentFirstIn = false;
	
	LayoutInflater inflater;
	private TextView tv_open_free;
	/**免费状态id*/
	private String freeSupplyId;
	/**
	 * This and the two time fields are filled only when the free service is active (flag "1") and
	 * are forwarded to FreeSettingActivity.
	 */
	private String service_limit_value;
	private String service_start_time;
	private String service_end_time;
	/**
	 * Shared between the notice loader thread, which replaces it, and the two notice click
	 * handlers, which pass its data list on.
	 */
	GetNoticeList4Json noticer4j = null;
    private MarqueeTextView marqueue_text;
    
    ImageView iv_nored;
    private LinearLayout ll_msg_new;
    private LinearLayout ll_system_message;
    private ViewGroup ll_my_evaluation;
    private LinearLayout ll_ratingBar;
    
    @Override
    public void onAttach(Activity activity) {
        // Kept before the view is created because onCreateView needs it to reach the application
        // object.
        ctx  = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hiding the marquee here and in onResume keeps it out of view until getNoticeList decides
		// it has text to show.
		super.setUserVisibleHint(isVisibleToUser);
		if (marqueue_text != null) {
			marqueue_text.setVisibility(View.INVISIBLE);
		}
		if (isVisibleToUser) {
			// Refreshes the unread-message dot each time the page becomes visible.
			new LoadMessageDataTask().execute(new Void[0]);
			//第一次进来
			isUserCenterFragmentFirstIn = ctx.getSharedPreferences("first_pref",
					ctx.MODE_PRIVATE).getBoolean(
					"isUserCenterFragmentFirstIn", true);
			// The preference defaults to true when the key is absent, so the dialog appears each
			// time the page becomes visible until a stored value says false.
			if (isUserCenterFragmentFirstIn) {
				Dialog selectDlg = new AllAskDlg(ctx);
				selectDlg.show();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mApp is first set here. onResume skips all loading while it is still null.
		mApp = (MyApplication)ctx.getApplication();
		UserInfo mUser=mApp.getCurrUserICare();
		mView = inflater.inflate(R.layout.page_user_center, null);
		
		sc_view = (ScrollView) mView.findViewById(R.id.sc_view);
		tv_login = (TextView) mView.findViewById(R.id.tv_login);
		tv_fans = (TextView) mView.findViewById(R.id.tv_fans);
		
		if(mUser!=null){
			// The count comes from the cached user, so it reflects the value held when the view
			// was built.
			tv_fans.setText(mUser.attentionNum+"人关注");
		}
		tv_fans.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx,MyFansActivity.class);
				startActivity(i);
			}
		});
		
		tv_question_count = (TextView) mView.findViewById(R.id.tv_question_count);
		
		LinearLayout ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
		ll_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),MyGrapMainActivity.class);
				startActivity(intent);
			}
		});
		
		
		progressBar_bottom = (ProgressBar) mView.findViewById(R.id.progressBar_bottom);
		tv_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//未登录
				UserInfo u=mApp.getCurrUserICare();
				// The same label opens login for a guest and the profile editor for a logged-in
				// doctor; the user is re-read on each click.
				if (u==null){
					Intent i = new Intent(ctx,LoginActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(ctx,MaintainDocInfoActivity.class);
					startActivity(i);
				}
			}
		});
		/** 医+二维码*/
		iv_doctor_er = (ImageView) mView.findViewById(R.id.iv_doctor_er);
		iv_doctor_er.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a logged-in user the login screen opens instead of the dialog.
				if (mApp.getCurrUserICare() == null) {
					startActivity(new Intent(ctx,LoginActivity.class));
					return;
				}
				// The doctor id and name come from the current user, which the check above has
				// confirmed is present.
				DoctorErDialog dialog = new DoctorErDialog(ctx,R.style.DoctDialog, mApp.getCurrUserICare().doctorId, mApp.getCurrUserICare().name);
				dialog.show();
			}
		});
		/**免费*/
		tv_open_free = (TextView) mView.findViewById(R.id.tv_open_free);
		tv_open_free.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx,FreeSettingActivity.class);
				//免费状态
				intent.putExtra("freeSupplyId", freeSupplyId);
				//接口返回的总人数
				intent.putExtra("service_limit_value", service_limit_value);
				//免费时间段
				if (service_start_time != null && !"".equals(service_start_time)) {
					// Keeps the first ten characters and writes them back to the field, so later
					// clicks send the same value. A non-empty value must have at least ten
					// characters or substring throws.
					service_start_time = service_start_time.substring(0, 10);
				}
				if (service_end_time != null && !"".equals(service_end_time)) {
					service_end_time = service_end_time.substring(0, 10);
				}
				intent.putExtra("service_end_time", service_end_time);
				intent.putExtra("service_start_time",service_start_time);
				startActivity(intent);
			}
		});
		/**医生公告*/
		tv_gonggao = (TextView) mView.findViewById(R.id.tv_gonggao);
		tv_gonggao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The same check and hand-off are used for the marquee below. The data list is
				// cast to Serializable to travel as an intent extra, so it must be serializable at
				// runtime.
				if (noticer4j != null && noticer4j.data != null && noticer4j.data.size() > 0) {
					Intent i = new Intent(ctx,MyNoticeActivity.class);
					i.putExtra("mListData", (Serializable)noticer4j.data);
					startActivity(i);
				} else {
					DialogUtil.showToasMsg(ctx, "暂无公告详情");
				}
			}
		});
		
		marqueue_text = (MarqueeTextView) mView.findViewById(R.id.marqueue_text);
		// Alpha is on a 0–255 scale, so 80 makes the background roughly one third opaque.
		marqueue_text.getBackground().setAlpha(80);
		marqueue_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (noticer4j != null && noticer4j.data != null && noticer4j.data.size() > 0) {
					Intent i = new Intent(ctx,MyNoticeActivity.class);
					i.putExtra("mListData", (Serializable)noticer4j.data);
					startActivity(i);
				} else {
					DialogUtil.showToasMsg(ctx, "暂无公告详情");
				}
			}
		});
		// Started here rather than in onResume, so notices load once per view creation and only
		// for a logged-in user.
		getNoticeList();
		
		
		ll_msg_new = (LinearLayout) mView.findViewById(R.id.ll_msg_new);
		ll_system_message = (LinearLayout) mView.findViewById(R.id.ll_system_message);
		iv_nored = (ImageView) mView.findViewById(R.id.iv_nored);
		//系统消息
		ll_system_message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx,SysMessageActivity.class);
				startActivity(i);
			}
		});
		//我的评价
		ll_ratingBar = (LinearLayout) mView.findViewById(R.id.ll_ratingBar);
		ll_ratingBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx,EvalutedoctActivity.class);
				startActivity(i);
			}
		});
		
		ratingBar = (RatingBar) mView.findViewById(R.id.ratingBar);
		ll_my_evaluation = (ViewGroup) mView.findViewById(R.id.ll_my_evaluation);
		ll_my_evaluation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx,ArticleListActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_my_patient).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx,QuestionPagerActivity.class);
				startActivity(i);
			}
		});
		//服务管理
		mView.findViewById(R.id.ll_sevice_manange).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx,ConsultantRoomSettingActivity.class);
				startActivity(i);
			}
		});
		
		civ_photo = (CircleImageView) mView.findViewById(R.id.civ_photo);
		tv_is_approved = (TextView) mView.findViewById(R.id.tv_is_approved);
		
		sc_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Detects the bottom of the scroll view. The content height is no more than
					// the visible height plus the scroll offset, and scrollY > 0 ignores touches
					// on a page that has not been scrolled.
					if ((v.getScrollY() > 0)
							&& (sc_view.getChildAt(0).getMeasuredHeight() <= (v.getHeight() + v.getScrollY()))) {
						Log.d("lqz==", isload+"--"+canbeLoad);
						// 防止二次加载
						if (!isload) {
							if(canbeLoad){
								// Set before the load starts so repeated MOVE events during the
								// same drag start only one request. loadDataAsyn clears it only
								// when the call succeeds.
								isload = true;
								loadDataAsyn();
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning false leaves the event to the ScrollView, so scrolling still works.
				return false;
			}
		});
		return mView;
	}
	
	//查询医生资质审核状态
	public void CheckisApproved() {
		if (mApp.getCurrUserICare()!=null) {
			new Thread() {
				CheckDoctIsApproRes4Json result;

				public void run() {
					try {
						result = UserService.getInstance().checkisApproved(
								mApp.getCurrUserICare().doctorId);
					} catch (Exception e) {
						e.printStackTrace();
						// A thrown call becomes an unsuccessful result, so the UI block below only
						// hides the progress bar.
						result = new CheckDoctIsApproRes4Json(false,
								"调用接口异常！" + e.getMessage());
					}
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							progressBar_bottom.setVisibility(View.GONE);
							if (result.success) {
								CheckData = result.data;
								//保存医生审核状态码
								SharedPreferences preferences = ctx.getSharedPreferences("doc_check_status", ctx.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("check_status", CheckData);
								editor.commit();
								// Code 1 shows the 未审核 label, code 2 shows 审核拒绝, and any other
								// code hides the label.
								if (result.data == 1) {
									tv_is_approved.setVisibility(View.VISIBLE);
									tv_is_approved.setText("未审核");
								} else if (result.data == 2) {
									tv_is_approved.setVisibility(View.VISIBLE);
									tv_is_approved.setText("审核拒绝");
								} else {
									tv_is_approved.setVisibility(View.INVISIBLE);
								}
							}
						}
					});
				}
			}.start();
		}
	}
	
	private void getNoticeList() {
		if (mApp.getCurrUserICare()!=null) {
			new Thread() {
				public void run() {
					try {
						noticer4j = UserService.getInstance().getNoticeList();
					} catch (Exception e) {
						e.printStackTrace();
						noticer4j = new GetNoticeList4Json(false,"调用接口异常！" + e.getMessage());
					}
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							// On failure nothing changes, so the marquee stays hidden from the
							// earlier visibility reset.
							if (noticer4j.success) {
								String marqueeText = "最新公告：";
								if (noticer4j.data != null && noticer4j.data.size() > 0) {
									// With more than three notices only the first three titles are
									// listed. With three or fewer, each is listed with a trailing
									// tab; two notices A and B give the prefix followed by 1、A, a
									// tab, 2、B and a tab.
									if (noticer4j.data.size() > 3) {
										marqueeText += 1 + "、" + noticer4j.data.get(0).title + "\t" + 2 + "、" + noticer4j.data.get(1).title + "\t" + 3 + "、" + noticer4j.data.get(2).title;
									} else {
										for(int i = 1;i < noticer4j.data.size() + 1;i ++) {
											marqueeText += i + "、" + noticer4j.data.get(i - 1).title + "\t";		
										}
									}
								}
								// The text still equals the bare prefix only when the list was
								// null or empty, so the marquee is hidden in that case.
								if ("最新公告：".equals(marqueeText)) {
									marqueue_text.setVisibility(View.INVISIBLE);
								} else {
									marqueue_text.setVisibility(View.VISIBLE);
									marqueue_text.setText(marqueeText);
									marqueue_text.setCircleTimes(3);
									marqueue_text.setSpeed(10);
								}
							}
						}
                    });
                }
			}.start();
		}
	}
	
	private void initViewTip() {
		// The first child of each row is the view the badge attaches to.
		new BadgeView(ctx, ll_system_message.getChildAt(0));
		
		BadgeView tips_evalute = new BadgeView(ctx, ll_my_evaluation.getChildAt(0));
		tips_evalute.setText("New!");
		tips_evalute.setTextColor(Color.BLUE);
		tips_evalute.setBadgeBackgroundColor(Color.YELLOW);
	}
	
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void updateUI(){
		//判断是否登录
		UserInfo u = mApp.getCurrUserICare();
		if(u!=null){
			// Falls back to the phone number when the name is blank.
			tv_login.setText(Validator.isBlank(u.name)?u.phone:u.name);
			// The default head drawable is passed for all three image states.
			DownloadUtil.loadImage(civ_photo, u.fileHeadUuid,R.drawable.header_doct,R.drawable.header_doct,R.drawable.header_doct);
			ratingBar.setRating(u.getRate());
		} else {
			tv_login.setText("登录/注册");
		}	
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		if (marqueue_text != null) {
			marqueue_text.setVisibility(View.INVISIBLE);
		}
		// Unlike the other loaders, this task starts even before mApp is set.
		new LoadMessageDataTask().execute(new Void[0]);
		if(mApp!=null){
			// Resets paging to the first page: cursor 10, cleared rows and loading allowed again,
			// so a return to the page starts from row 0.
			currentIndex = 10;
			mListData.clear();
			ll_msg_new.removeAllViews();
			canbeLoad = true;
			// Without a network the error panel is shown and the method returns early, so updateUI
			// is not called on this path.
			if(!NetUtil.isNetWork(ctx)) {
				showNetException();
				progressBar_bottom.setVisibility(View.GONE);
				return;
			}
			CheckisApproved();
			loadDataAsyn();
			loadPrivadeService();
			loadQuestionCount();
		}
		updateUI();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * 加载数据
	 */
	public void loadDataAsyn(){
		// Hides the error panel before each attempt; a failed call shows it again.
		showNoNetException();
		if(mApp.getCurrUserICare()!=null){
			progressBar_bottom.setVisibility(View.VISIBLE);
			new Thread() {
				MyTodo4json result;
				public void run() {
					try {
						// currentIndex is read on the background thread when the call is made; it
						// is incremented only after the UI thread has run refreshUI.
						result= EvalutedoctService.getInstance().ToBeDone(mApp.getCurrUserICare().doctorId,currentIndex);
		            } catch (Exception e) {
		                e.printStackTrace();
		                result = new MyTodo4json(false,"调用接口异常！" + e.getMessage());
		            }
		            ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar_bottom.setVisibility(View.GONE);
			            	if (result.success) {
			            		// refreshUI runs before the increment, so it still sees the cursor
			            		// this request used. With currentIndex 20, rows from index 10
			            		// onward are added and the cursor becomes 30.
			            		refreshUI(result.data);
			            		isload=false;
			            		currentIndex= currentIndex + 10;
			            	} else {
			            		showNetException();
							}
						}
		            });
				}
			}.start();
		}
	}
	
	private void refreshUI(List<MyTodo> mListData) {
		// The parameter, not the field of the same name, is read here. A null list adds nothing
		// and leaves canbeLoad unchanged.
		if (mListData != null) {
			LayoutInflater layoutInflater = ctx.getLayoutInflater();
			// Only rows past the earlier page are added. With currentIndex 20 and a list of 17,
			// indices 10–16 are appended; with a list of 7 the loop adds nothing.
			for (int j = currentIndex - 10; j < mListData.size(); j++) {
							
				// Final copies of the list and index let each row's click handler look up its own
				// item later.
				final List<MyTodo> todoList = mListData;
				final int i = j;
				
				View v = layoutInflater.inflate(R.layout.mytodo_item, null);
				((TextView) v.findViewById(R.id.tv_question)).setText(mListData.get(j).question);
				((TextView) v.findViewById(R.id.tv_timeInteral)).setText(mListData.get(j).timeInteral);
				// These fields are reassigned for every row, so after the loop they refer only to
				// the last row's views.
				tv_type_desc = (TextView) v.findViewById(R.id.tv_type_desc);
				iv_askway = (ImageView) v.findViewById(R.id.iv_askway);
				// type_code selects the label colour and icon; codes 1, 5 and 6 share the picture
				// icon and colour. A code not listed keeps the layout defaults but still sets the
				// question text and time.
				if ("4".equals(mListData.get(j).type_code)) {
					//预约
					tv_type_desc.setText(mListData.get(j).type_desc);
					((TextView) v.findViewById(R.id.tv_name)).setText("<"+ mListData.get(j).name +">的预约");
					((TextView) v.findViewById(R.id.tv_question)).setText(mListData.get(j).disease_desc);
					tv_type_desc.setTextColor(getResources().getColor(R.color.askway_appointcolor));
					iv_askway.setImageResource(R.drawable.iv_askway_appoint);
				} else if ("2".equals(mListData.get(j).type_code)) {
					//电话
					tv_type_desc.setText(mListData.get(j).type_desc);
					((TextView) v.findViewById(R.id.tv_name)).setText("<"+ mListData.get(j).name +">的提问");
					tv_type_desc.setTextColor(getResources().getColor(R.color.askway_phonecolor));
					iv_askway.setImageResource(R.drawable.iv_askway_phone);
				} else if ("1".equals(mListData.get(j).type_code)) {
					//图文 
					tv_type_desc.setText(mListData.get(j).type_desc);
					((TextView) v.findViewById(R.id.tv_name)).setText("<"+ mListData.get(j).name +">的提问");
					tv_type_desc.setTextColor(getResources().getColor(R.color.askway_pciturecolor));
					iv_askway.setImageResource(R.drawable.iv_askway_picture);
				} else if ("5".equals(mListData.get(j).type_code)) {
					tv_type_desc.setText(mListData.get(j).type_desc);
					((TextView) v.findViewById(R.id.tv_name)).setText("<"+ mListData.get(j).name +">的提问");
					tv_type_desc.setTextColor(getResources().getColor(R.color.askway_pciturecolor));
					iv_askway.setImageResource(R.drawable.iv_askway_picture);
				} else if ("3".equals(mListData.get(j).type_code)) {
					//视频 
					tv_type_desc.setText(mListData.get(j).type_desc);
					((TextView) v.findViewById(R.id.tv_name)).setText("<"+ mListData.get(j).name +">的提问");
					tv_type_desc.setTextColor(getResources().getColor(R.color.askway_video));
					iv_askway.setImageResource(R.drawable.icon_video_ask);
				} else if ("6".equals(mListData.get(j).type_code)) {
					//快速抢单
					tv_type_desc.setText(mListData.get(j).type_desc);
					((TextView) v.findViewById(R.id.tv_name)).setText("<"+ mListData.get(j).name +">的提问");
					tv_type_desc.setTextColor(getResources().getColor(R.color.askway_pciturecolor));
					iv_askway.setImageResource(R.drawable.iv_askway_picture);
				}
				
				// Rows are appended under the rows from earlier pages, because ll_msg_new is
				// cleared only in onResume.
				ll_msg_new.addView(v);
				
				v.findViewById(R.id.ll_content).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Codes 1, 5 and 2 open OrderDetailActivity with the order number and
						// code. Code 4 opens DetailAppointInfoActivity with the item id. Code 3
						// opens DetailVideoInfoActivity, and code 6 opens
						// QuickQuestionTalkActivity with order, id and patient extras. Any other
						// code does nothing.
						if ("1".equals(todoList.get(i).type_code) 
										|| "5".equals(todoList.get(i).type_code) 
										|| "2".equals(todoList.get(i).type_code)) {
							//图文咨询或电话咨询
							Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
							intent.putExtra("order_no", todoList.get(i).order_no);
							intent.putExtra("type_code", todoList.get(i).type_code);
							startActivity(intent);

						} else if ("4".equals(todoList.get(i).type_code)) {
							//预约
							 Intent intent = new Intent(getActivity(),DetailAppointInfoActivity.class);	
							 intent.putExtra("id", todoList.get(i).id);
							 startActivity(intent);

						} else if ("3".equals(todoList.get(i).type_code)) {
							//视频
							Intent intent = new Intent(getActivity(),DetailVideoInfoActivity.class);	
							intent.putExtra("order_no", todoList.get(i).order_no);
							intent.putExtra("type_code", todoList.get(i).type_code);
							startActivity(intent);
							
						} else if ("6".equals(todoList.get(i).type_code)) {
							//快速抢单
							Intent intent = new Intent(getActivity(),QuickQuestionTalkActivity.class);
							intent.putExtra("orderNo", todoList.get(i).order_no);
							intent.putExtra("orderId", todoList.get(i).id);
							intent.putExtra("patientId", todoList.get(i).patient_id);
							intent.putExtra("name", "医患交互");
							startActivity(intent);
						}
					}
				}); 
			}			
			// Stops paging once the offset passes the list size. With currentIndex 20 and 7 items,
			// 10 > 7, so the cursor drops to 10 and canbeLoad becomes false; the caller's +10 then
			// returns it to 20. A list exactly equal to the offset leaves loading enabled.
			if((currentIndex - 10) > mListData.size()){
				currentIndex = currentIndex - 10;
				canbeLoad = false;
			}
		}
	}
	
	public void showNetException(){
		mView.findViewById(R.id.ll_nonet).setVisibility(View.VISIBLE);
		ImageView iv_reloadanimal = (ImageView)mView.findViewById(R.id.iv_reloadanimal);
		// The image's drawable must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_reloadanimal.getDrawable();
		animationDrawable.start();
		
		TextView tv_reloadbutton = (TextView)mView.findViewById(R.id.tv_reloadbutton);
		// A new listener replaces the old one each time the panel is shown, so one click triggers
		// one reload.
		tv_reloadbutton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// isload is set so the scroll listener starts no second load while this one runs.
				isload = true;
				CheckisApproved();
				loadDataAsyn();
				updateUI();
			}
		});
	}
	public void showNoNetException(){
		mView.findViewById(R.id.ll_nonet).setVisibility(View.GONE);
	}
	
	//加载是否免费接口
	public void loadPrivadeService(){
		if(mApp.getCurrUserICare() != null){
			new Thread(){
				MyPrivadeServiceNewRes4Json result;
				public void run() {
					try {
						// The second argument is passed as an empty string.
						result = MySettingRoomService.getInstance().getMyPrivadeServiceNew(mApp.getCurrUserICare().doctorId, "");
					} catch (Exception e) {
						e.printStackTrace();
						result = new MyPrivadeServiceNewRes4Json(false,"调用接口异常！" + e.getMessage());
					}
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							if(result.success){
								// A missing free service or a missing flag is treated as not open
								// and sets the button text; the cached fields keep their previous
								// values.
								if (result.data.freeService == null || result.data.freeService.active_flag == null) {
									tv_open_free.setText("开启义诊");
								} else {
									// When the service is active, only the cached fields are
									// updated and the button text is left as it was.
									if ("1".equals(result.data.freeService.active_flag)) {
										service_limit_value = result.data.freeService.service_persons;
										freeSupplyId = result.data.freeService.id;
										service_start_time = result.data.freeService.service_start_time;
										service_end_time = result.data.freeService.service_end_time;
									} else {
										tv_open_free.setText("开启义诊");
									}
								}
							} else {
								DialogUtil.showToasMsg(getActivity(), result.msg);
							}
						}

					});
				};
			}.start();
        }
	}
	
	/**
	 * 未回答的抢单数量
	 */
	public void loadQuestionCount(){
		// Unlike the other loaders, this runs without checking for a logged-in user.
		new Thread(){
			QuickOrder4Json result;
			public void run() {
				try {
					// Any exception, including one from reading the user, becomes an unsuccessful
					// result, so the label is left unchanged.
					result = GrapService.getInstance().getAllQuickOrde(mApp.getCurrUserICare().doctorId,1);
				} catch (Exception e) {
					result = new QuickOrder4Json(false,"服务器异常");
				}finally{
					// Posting from finally means the UI update runs whether the call succeeded or
					// failed.
					ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result.success){
								int count = result.data.orderList.totals;
								// Counts above 99 are capped for display: 150 shows 99+ and 42
								// shows 42.
								if (count>99) {
									tv_question_count.setText("99+");
								} else {
									tv_question_count.setText(count + "");
								}
							}
						}
					});
				
				}
			};
		}.start();
	
	}
	
	/**
	 * Fetches the newest system messages and shows the red dot and plays a sound when the first
	 * message's status is "0".
	 */
	private class LoadMessageDataTask extends AsyncTask<Void, Void, Void> {

		MessageInfo4json messageInfo;

		@Override
		protected void onCancelled() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When cancelled before running, the query is skipped and messageInfo stays null.
			// AsyncTask then calls onCancelled instead of onPostExecute.
			if (!this.isCancelled()) {
				try {
					// Requests the first page of ten messages for the current doctor. A null reply
					// and any exception are both turned into an unsuccessful result.
					messageInfo = SysMessageService.getIntance().queryMessageList("10", "1", mApp.getCurrUserICare().doctorId);

					if (messageInfo == null) {
						messageInfo = new MessageInfo4json(false, "接口调用异常！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					messageInfo = new MessageInfo4json(false, "接口调用异常！");
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Dismisses any progress dialog held by DialogUtil, even one not started by this task.
			DialogUtil.dismissProgress();
			try {
				if (messageInfo.success) {
					// Only the first entry of the page is checked. An empty page throws, which the
					// catch below logs, and the dot is left as it was.
					if ("0".equals(messageInfo.data.pageData.get(0).status)) {
						iv_nored.setVisibility(View.VISIBLE);
						PlayMessageMedia.playSound(ctx);
					} else {
						iv_nored.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}	
}
