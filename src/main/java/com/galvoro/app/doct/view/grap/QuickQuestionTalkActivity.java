/*
 * Runs the doctor's side of a quick-question chat for one order. It loads the order's replies from
 * the server into mListMsg and renders them through MyAdapter, and the doctor can send text,
 * images or recorded audio. A sent reply is saved through saveQuickReply, pushed as JSON user data
 * to the patient over the IM SDK, and the list is then reloaded; attachments are first uploaded by
 * uploadImageAsyn, and the returned URL becomes the reply. Incoming IM pushes for the same order
 * are appended directly. When getPersonInfo reports the patient's IM account invalid, imFlag turns
 * false and refreshImFalse polls the list every 10 seconds until a lifecycle callback sets the
 * flag back.
 */
package com.galvoro.app.doct.view.grap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsanix.app.ImagePagerActivity;
import com.solsanix.app.util.BitmapUtil;
import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.DownloadUtil;
import com.solsanix.app.util.FileDataUtil;
import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.Validator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.RecordButton;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.AskOrderImg4J;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;
import com.galvoro.app.doct.entity.QuickMessages4Json;
import com.galvoro.app.doct.entity.QuickReply;
import com.galvoro.app.doct.entity.ReplyList;
import com.galvoro.app.doct.entity.ReplyQuick4Json;
import com.galvoro.app.doct.entity.VoicePlayItem;
import com.galvoro.app.doct.service.AskExpertService;
import com.galvoro.app.doct.service.GrapService;
import com.ytx.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 快速答疑 - 会话界面
 * 
 * */
public class QuickQuestionTalkActivity extends LoginIcareFilterActivity implements IMChattingHelper.OnMessageReportCallback{
	
	/**
	 * voice_button and btn_send swap visibility depending on whether et_msg holds non-blank text,
	 * so only one of them shows at a time.
	 */
	private Button btn_send,voice_button,keybord_button,btn_img_send;
	private EditText et_msg;
	/**
	 * Backing list for MyAdapter; loadMessages replaces it wholesale and onPushMessage appends
	 * single entries.
	 */
	private List<ReplyList> mListMsg = new ArrayList<ReplyList>();

	private LinearLayout ll_talk;
	
	/**
	 * mOrderNo identifies the conversation for loading, sending and uploads; mOrderId is needed
	 * for referral and return, and a null or empty one blocks both.
	 */
	private String mOrderNo;
	private String mOrderId;

	private ListView lv_data;
	private MyAdapter mAdapter;
	public AskOrderImg4J aoi = null;
	/**
	 * Message count last shown; loadMessages only notifies the adapter and scrolls when a reload
	 * returns a different count.
	 */
	public int size = 0;
	public boolean showp = true;
    public RecordButton mRecordButton;
	/**
	 * Holds the player, animation, icon and sender type of the voice message now playing, so the
	 * next tap can stop it and reset its icon.
	 */
	VoicePlayItem vp = new VoicePlayItem();; // 播放动画终止
	/**
	 * Maps an attachment URL to a MediaPlayer prepared when its row is drawn; CreateVoiceListener
	 * looks players up here by URL.
	 */
	public Map<String, MediaPlayer> mapPlay = new HashMap<String, MediaPlayer>();

	private TextView tv_top_tips;
	
	Bitmap photo = null;
	private String topShow = "0";
	/**
	 * Day part, the first 10 characters, of the date on the row getView built last; the next row
	 * compares against it to hide repeated dates.
	 */
	private String lastDate = "2014-01-01";
	
	private String mStatus = "";
	
	String replyToUser = null;
	/**
	 * True means no polling; written by the IM callback and lifecycle methods and read by the poll
	 * thread, hence volatile.
	 */
	volatile boolean imFlag = true;
	/** Last account lookup result, used to restore imFlag on resume. */
	private volatile boolean imAccountInvalid = false;
	/**
	 * Latest poll thread started by refreshImFalse, kept so onPause can interrupt its sleep.
	 */
	private Thread mPollThread;
	
	/**
	 * One folder serves recordings, compressed images and the camera's temporary photo file.
	 */
	private String mPhoto_cut_path = AppConfigICare.DB_PATH_FOLDEAR;
	private String mPhoto_name_temp = "photo_temp.png";
	private String mPhoto_camera_path = AppConfigICare.DB_PATH_FOLDEAR;
	private File mCurrentPhotoFile;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private final static int REQUEST_CODE_IMAGE = 0;
	private final static int REQUEST_CODE_CAMERA = 1;
	private final static int REQUEST_CODE_RESULT = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_question_quic_talk);
		
		Intent i = getIntent();
		// A patient id from the intent is checked against the IM service at once; without one,
		// loadMessages takes it from the server data.
		mOrderNo = i.getStringExtra("orderNo");
		mOrderId = i.getStringExtra("orderId");
		mStatus = i.getStringExtra("status_desc");
		String patientName = i.getStringExtra("name");
		topShow = i.getStringExtra("topShow");
		replyToUser = i.getStringExtra("patientId");
		if (replyToUser != null && !"".equals(replyToUser)) {
			getPersonInfo(replyToUser);
		}

		setTitle(patientName);
		
		//录音按钮
		mRecordButton = (RecordButton)findViewById(R.id.record_button); 

		// The recording path is built once, from the phone number and the current time, and its
		// folder is created beforehand when missing.
		String path = mPhoto_cut_path + "/" + createVoiceName();
		File file = new File(mPhoto_cut_path);
		if (!file.exists()) {
			Log.d("msg", "文件夹不存在，生成文件夹");
			if (file.mkdirs()) {
				Log.d("msg", "文件创建成功");
			}else{
				Log.d("msg", "文件创建失败");
			}
		}
		
		mRecordButton.setSavePath(path);
		// A finished recording with a path is uploaded, and the upload result then calls
		// postMessages with the file's URL.
		mRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + audioPath);
				//上传mp3
				if (audioPath != null) {
					uploadImageAsyn(audioPath);
				}
			}
		});
		//测试路径
		mRecordButton.setSavePath(path);
		
		ll_talk = (LinearLayout) findViewById(R.id.ll_talk);

		// An order whose status equals the completed text hides the input bar; INVISIBLE keeps its
		// space in the layout.
		if ("已完成".equals(mStatus)) {
			ll_talk.setVisibility(View.INVISIBLE);
		} else {
			ll_talk.setVisibility(View.VISIBLE);
		}
		
		btn_send = (Button) findViewById(R.id.btn_send);
		et_msg = (EditText) findViewById(R.id.et_msg);
		et_msg.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				// Blank input shows the voice button in place of send, so send only appears when
				// there is text to post.
				if (et_msg.getText().toString().trim().equals("") || et_msg.getText() == null) {
					voice_button.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
				}else{
					voice_button.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
		
		});

		// Null means a text-only reply; postMessages does nothing when the text is blank.
		btn_send.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				postMessages(null);
			}
			
		});
		
		tv_top_tips = (TextView) findViewById(R.id.tv_top_tips);
		// A topShow of "1" shows the tip; refreshTopTips hides it again after 10 seconds.
		if ("1".equals(topShow)) {
			tv_top_tips.setVisibility(View.VISIBLE);
		}else{
			tv_top_tips.setVisibility(View.GONE);
		}
		
		//键盘语音切换按钮
		keybord_button = (Button) findViewById(R.id.keybord_button);
		voice_button = (Button) findViewById(R.id.voice_button);
		// Voice mode hides the text field and shows the record button; the keyboard button below
		// reverses both.
		voice_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				voice_button.setVisibility(View.GONE);
				keybord_button.setVisibility(View.VISIBLE);
				et_msg.setVisibility(View.GONE);
				mRecordButton.setVisibility(View.VISIBLE);
				
			}
		});
		keybord_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				voice_button.setVisibility(View.VISIBLE);
				keybord_button.setVisibility(View.GONE);
				et_msg.setVisibility(View.VISIBLE);
				mRecordButton.setVisibility(View.GONE);
				
			}
		});
		
		//图片发送按钮
		btn_img_send = (Button) findViewById(R.id.btn_img_send);
		btn_img_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showSelectDialog();
				
			}
		});
		
		// 列表
		lv_data = (ListView) findViewById(R.id.lv_data);
		// ALWAYS_SCROLL keeps the list on the newest row whenever the data changes.
		lv_data.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mAdapter = new MyAdapter();
		lv_data.setAdapter(mAdapter);
		
		// Starts the first load of messages and the 10-second tip timer before the order's
		// messages are updated for this doctor.
		refresh();
		
		refreshTopTips();
		
		updateMessageByOrder(mOrderNo, getCurrUserICare().doctorId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.quick_talk_back, menu);
		return true;
	}
	
	/**
	 * 响应右上角点击事件
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The menu item serves as the anchor for a popup holding the referral and return buttons.
		switch (item.getItemId()) {
		case R.id.order_back:
			View view = findViewById(R.id.order_back);
			showChoseMenu(view);
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Both popup actions need mOrderId: referral opens ReferralActivity with it and finishes this
	 * screen, while return calls returnOrder.
	 */
	private void showChoseMenu(View view){
		//通过自定义xml的布局视图
		View contentView = LayoutInflater.from(this).inflate(R.layout.quick_back_pop, null);
		Button btn_que_convert = (Button) contentView.findViewById(R.id.btn_que_convert);
		btn_que_convert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//转诊 
				if (mOrderId == null || "".equals(mOrderId)) {
					showToast("该订单已经回复不能转诊！");
				}else{
					Intent i = new Intent(QuickQuestionTalkActivity.this,ReferralActivity.class);
					i.putExtra("orderId", mOrderId);
					startActivity(i);
					QuickQuestionTalkActivity.this.finish();
				}
				
			}
		});
		
		Button btn_que_back  = (Button) contentView.findViewById(R.id.btn_que_back);
		btn_que_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//回退
				if (mOrderId == null || "".equals(mOrderId)) {
					showToast("该订单已经回复不能退回！");
				}else{
					//执行退回
					returnOrder();
				}
				
			}
		});
		
		//再最外层包一层PopupWindow
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		contentView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's content dismisses it; returning false leaves the event
				// unconsumed.
				if(popupWindow !=null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				return false;
			}
		});
		
		popupWindow.showAsDropDown(view);
	}

	/**
	 * Sends when the text is non-blank or an attachment URL is given. With an attachment,
	 * replyContent still takes whatever is typed and the field is left as is; without one the
	 * field is cleared. replyFrom "D" marks doctor rows, which getView draws with the outgoing
	 * layout. Saving runs on a worker thread; on success the saved data is serialized and pushed
	 * over IM, then the list reloads.
	 */
	private void postMessages(String attachmentUrl) {
		if (!Validator.isBlank(et_msg.getText().toString()) || attachmentUrl != null) {
			final QuickReply r = new QuickReply();
			r.orderNo = mOrderNo;
			r.replyContent = et_msg.getText().toString();
			r.replyDate = DateUtil.getNowDateTime(null);
			r.replyFrom = "D";
			r.userId = mUser.doctorId;
			
			//附件
			if (attachmentUrl != null) {
				r.attachmentUrl = attachmentUrl;
			}else{
				et_msg.setText("");
			}
			
			new Thread(){
				ReplyQuick4Json m4j = null;
				@Override
				public void run() {
					m4j = GrapService.getInstance().saveQuickReply(r);
					runOnUiThread(new Runnable() {
						public void run() {
							// runOnUiThread is called after m4j is assigned, so the posted
							// runnable reads the service result.
							if (m4j.success) {
								showToast("发送成功");
								
								Gson go = new Gson();
								String mesJson = go.toJson(m4j.data);
								//发送成功后 ，调用云峰的api 进行消息转发（推送）
								handleSendTextMessage(mesJson);
								
								loadMessages();
							} else {
								showToast(m4j.msg);
							}
						}
					});
				}
			}.start();
		}
	}
	
	//获取聊天点对点列表
	private void loadMessages() {
		// Fetches every reply for mOrderNo off the UI thread and swaps the list contents on the UI
		// thread. When no patient id came with the intent, it takes data.userId and checks that IM
		// account.
		new Thread() {
			QuickMessages4Json m4j = null;
			@Override
			public void run() {
				m4j = GrapService.getInstance().listQuickMessages(mOrderNo);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (m4j.success) {
							//如果不能在列表页面获取到 要回复的用户 那么 就尝试获取
							if (replyToUser == null) {
								replyToUser = m4j.data.userId;
								//增加云峰判断，看帐号是否有效
								getPersonInfo(replyToUser);
							}
							
							
							mListMsg.clear();
							mListMsg.addAll(m4j.data.replyList);
							// Example: 5 rows shown and the reload returns 6, so the adapter is
							// notified, the selection moves to the end and size becomes 6; a
							// reload returning 5 again changes nothing on screen.
							if (mListMsg.size() !=size) {
								mAdapter.notifyDataSetChanged();
								lv_data.setSelection(mListMsg.size());
								size = mListMsg.size();
							}
						} else {
							showToast(m4j.msg);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onMessageReport(ECError error, ECMessage message) {
	}

	/**
	 * Only the first pushed message's user data is read, parsed as a ReplyList, and appended only
	 * if its quick_order_no matches this order. size is not updated here, so the next reload's
	 * count is compared with the older value.
	 */
	@Override
	public void onPushMessage(String sessionId,
			List<com.yuntongxun.ecsdk.ECMessage> msgs) {
		//接收消息的回调，
		String lastMsg = msgs.get(0).getUserData();
		if (!Validator.isBlank(lastMsg)) {
			Gson gson = new Gson();
			ReplyList	newMessage = gson.fromJson(lastMsg,new TypeToken<ReplyList>() {}.getType());
			if (mOrderNo.equals(newMessage.quick_order_no)) {
				mListMsg.add(newMessage);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	 
	/**
	 * 将回复内容作为UserData发送给回复的患者。
	 * @param textJson 回复内容的json
	 */
	private void handleSendTextMessage(String textJson) {
		// Empty JSON is ignored. The body text is a fixed "1"; the reply itself travels in the
		// user data, which onPushMessage parses on the receiving side.
		if (textJson == null || textJson.toString().trim().length() <= 0) {
			//不处理
		} else {
			// 1.创建一条消息
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			// 2.设置消息的接收者
			if (replyToUser == null) {
				showToast("回复的患者信息为空");
			}else{
				msg.setTo(replyToUser);
				
				// 3.设置消息内容文本
				ECTextMessageBody msgBody = new ECTextMessageBody("1");
				
				// 4.设置文本类型消息体
				msg.setBody(msgBody);
				// 5.设置UserData，第三方数据推送到接收方属性数据(可选)。
				msg.setUserData(textJson);
				// A send failure only shows a toast; by this point the reply is already saved on
				// the server.
				try {
					// 6.调用发送消息接口发送消息到服务器，IMChattingHelper 业务处理的封装类
					long rowId = IMChattingHelper.sendECMessage(msg);
					// 7.设置消息rowid，客户端与服务器消息对应的唯一标识,SDK会根据服务器通知更新消息状态.
					msg.setId(rowId);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("消息发送失败");
				}
			}
		}
	}
	
	//10秒后隐藏top提示框
	public void refreshTopTips(){
		 // Sleeps 10000 ms on a worker thread, then hides the tip on the UI thread whether or not
		 // it was shown.
		 Thread thread = new Thread(){
			 @Override
			 public void run() {
				try {
					Thread.sleep(10000);
					runOnUiThread(new Runnable(){
						public void run() {
							//刷新tips
							tv_top_tips.setVisibility(View.GONE);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			 }
		 };
		 thread.start();
	}
	
	/**
	 * Calls loadMessages from a worker thread; loadMessages starts its own network thread and
	 * posts results to the UI thread.
	 */
	public void refresh(){
		 Thread thread = new Thread(){
			 @Override
			 public void run() {
				loadMessages();
			 }
		 };
		 thread.start();
	}
	

	@Override
	protected void onPause () {

		super.onPause();
		// Setting the flag before the interrupt means the woken poll thread finds imFlag true at
		// its loop check and ends instead of polling again.
		imFlag = true;
		if (mPollThread != null) {
			mPollThread.interrupt();
		}
		
	}
	
	@Override
	protected void onStop () {

		super.onStop();
		imFlag = true;
		
	}
	
	@Override
	protected void onDestroy () {

		super.onDestroy();
		// Releases every prepared voice player and the one held for playback.
		imFlag = true;
		for (MediaPlayer m : mapPlay.values()) {
			m.release();
		}
		mapPlay.clear();
		if (vp.mediaPlayer != null) {
			vp.mediaPlayer.release();
		}
	}
	
	
	@Override
	protected void onResume ()

	{
		super.onResume();
		// Registers for IM pushes, reloads, restores imFlag from the last account check and starts
		// a new poll thread. Example: an invalid account leaves imAccountInvalid true, so imFlag
		// is false and polling resumes after the first 10-second sleep.
		IMChattingHelper.setOnMessageReportCallback(this);
		refresh();
		imFlag = !imAccountInvalid;
		refreshImFalse();
	}
	
	/**
	 * Builds a row's tap handler. A tap first pauses, rewinds and un-animates the message playing
	 * now, resetting its icon by sender type; it then swaps in the animated drawable, takes this
	 * URL's player from mapPlay, records it in vp and starts it. Tapping the message already
	 * playing therefore restarts it from the beginning.
	 */
	public View.OnClickListener CreateVoiceListener(final String type,final String url,final ImageView iv_showimg) {
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				
				if (vp.mediaPlayer != null) {
					
					vp.mediaPlayer.pause();
					vp.mediaPlayer.seekTo(0);
					vp.animationDrawable.stop();
					if ("D".equals(vp.type)) {
						vp.iv_showimg.setImageResource(R.drawable.voice_right_p3);;
					}else{
						vp.iv_showimg.setImageResource(R.drawable.voice_left_p3);;
					}
				
				}
  
				   
				    if("D".equals(type)){
				    	iv_showimg.setImageResource(R.drawable.voice_play_right);
				    }else {
				    	iv_showimg.setImageResource(R.drawable.voice_play_left);
					}

					// The drawables set just above must be AnimationDrawable resources for this
					// cast.
					final AnimationDrawable animationDrawable = (AnimationDrawable) iv_showimg
							.getDrawable();
					vp.animationDrawable = animationDrawable;
					vp.mediaPlayer = mapPlay.get(url);
					
					vp.iv_showimg = iv_showimg;
					vp.type = type;
					try {
						// On completion the animation stops and the icon returns to its still
						// image for the sender type.
						vp.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer arg0) {
								
								animationDrawable.stop();
								if ("D".equals(type)) {
									iv_showimg.setImageResource(R.drawable.voice_right_p3);;
								}else{
									iv_showimg.setImageResource(R.drawable.voice_left_p3);;
								}
								
							}
						});
						vp.mediaPlayer.start();
						animationDrawable.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		};
		return l;
	}
	
	
	/**
	 * Opens ImagePagerActivity on a one-image array at position 0; the extra keys must match the
	 * ones that activity reads.
	 */
	public View.OnClickListener CreateListener(final String url) {
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(QuickQuestionTalkActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", new String[] { url });
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
				startActivity(intent);
			}
		};
		return l;
	}
	

	
	/**
	 * isEnabled returns false, so rows cannot be selected; clicks still reach the listeners set on
	 * ll_img.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {

		}

		@Override
		public boolean areAllItemsEnabled() {

			return false;
		}

		@Override
		public boolean isEnabled(int position) {

			return false;
		}

		@Override
		public int getCount() {

			return mListMsg.size();
		}

		@Override
		public Object getItem(int position) {

			return mListMsg.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is never reused: every call inflates chat_out for "D" rows or chat_in
			// otherwise, so the two layouts never mix.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;
			final String type = ((ReplyList) mListMsg.get(position)).reply_from;
		
			final ViewHolder1 holder1 = new ViewHolder1();
			if ("D".equals(type)) {
				view = inflater.inflate(R.layout.chat_out, null);
			}else{
				view = inflater.inflate(R.layout.chat_in, null);
			}
			
			holder1.userid = (TextView) view.findViewById(R.id.tv_userid);
			holder1.date = (TextView) view.findViewById(R.id.tv_date);
			holder1.msg = (TextView) view.findViewById(R.id.tv_msg);
			holder1.ll_img = (View) view.findViewById(R.id.ll_img);
			holder1.iv_showimg = (ImageView) view.findViewById(R.id.iv_showimg);
			holder1.iv_sound_showimg = (ImageView) view.findViewById(R.id.iv_sound_showimg);
			view.setTag(holder1);
			
			
			final ReplyList msg = (ReplyList) mListMsg.get(position);
			holder1.userid.setText(msg.name);
			
			// The first row always shows its date; a later row hides it when its first 10
			// characters equal lastDate. Example: rows 0 and 1 share that prefix, so row 0 shows
			// its date and row 1 hides it; a row with a new prefix shows its date again. Dates
			// need at least 10 characters for substring.
			String currentDate = msg.getDate().toString();
			if (!Validator.isBlank(currentDate)) {
				
				//显示日期比较
				if (position > 0) {
					if(lastDate.equals(currentDate.substring(0, 10))){
						holder1.date.setVisibility(View.GONE);
					}else{
						holder1.date.setVisibility(View.VISIBLE);
					}
				}else{
					holder1.date.setVisibility(View.VISIBLE);
				}
				
				holder1.date.setText(currentDate);
				lastDate = currentDate.substring(0, 10);
			}else{
				// A blank date shows the "unknown time" text and resets lastDate to its initial
				// value for the next row's comparison.
				holder1.date.setText("未知时间");
				lastDate = "2014-01-01";
			}
			
			//附件
			//判断是显示文字还是图片
			if (!Validator.isBlank(msg.attachment_url)) {
				holder1.msg.setVisibility(View.GONE);
				holder1.ll_img.setVisibility(View.VISIBLE);
				
				//判断是声音（.mp3）还是图片
				if (msg.attachment_url.toLowerCase().contains(".mp3")) {
					holder1.iv_showimg.setVisibility(View.GONE);
					holder1.iv_sound_showimg.setVisibility(View.VISIBLE);
					
					if ("D".equals(type)) {
						holder1.iv_sound_showimg.setImageResource(R.drawable.voice_right_p3);;
					}else{
						holder1.iv_sound_showimg.setImageResource(R.drawable.voice_left_p3);;
					}
					
					// Each draw prepares a new player asynchronously, and the tap listener is only
					// attached once preparation finishes, so a tap before then has no effect.
					MediaPlayer mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
					try {
						mediaPlayer.setDataSource(msg.attachment_url);
						
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							
							@Override
							public void onPrepared(MediaPlayer mp) {
								
								//播放
				            	holder1.ll_img.setOnClickListener(CreateVoiceListener(type,msg.attachment_url,holder1.iv_sound_showimg));
								
							}
						});
						mediaPlayer.prepareAsync();
						// put returns the earlier player for the same URL; it is released unless
						// it is the one held in vp for playback.
						MediaPlayer oldPlayer = mapPlay.put(msg.attachment_url, mediaPlayer);
						if (oldPlayer != null && oldPlayer != vp.mediaPlayer) {
							oldPlayer.release();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					holder1.iv_sound_showimg.setVisibility(View.GONE);
					holder1.iv_showimg.setVisibility(View.VISIBLE);
					//点击事件--->打开一个新的Activiy查看大图
		    		try {
		    			// Image loading errors are caught, so the row still gets its enlarge
		    			// listener.
		    			DownloadUtil.loadImage(holder1.iv_showimg, msg.attachment_url, R.drawable.defaultloadimg,R.drawable.defaultloadimg,R.drawable.defaultloadimg);
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		    		holder1.ll_img.setOnClickListener(CreateListener(msg.attachment_url));
				}
			}else{
				holder1.msg.setVisibility(View.VISIBLE);
				holder1.ll_img.setVisibility(View.GONE);
				// Text rows trim reply_content for display.
				holder1.msg.setText(msg.reply_content.trim());
			}
			
			return view;
		}
	}
	
	
	/**
	 * References to one row's views; getView creates a new one for every row it builds.
	 */
	class ViewHolder1 {
		TextView userid;
		
		TextView date;
		
		TextView msg;
		
		View ll_img;
		
		ImageView iv_showimg;
		
		ImageView iv_sound_showimg;
	}
	
	
	//上传附件
	private void uploadImageAsyn(final String path) {

		// Shows progress and uploads the file with the order number as business id and type "A".
		// The whole file is read into memory on the calling thread before the worker starts.
		// Exceptions become a failed result with the exception's message; success passes the
		// returned URL to postMessages.
		Log.d("msg", "path:"+path);
		DialogUtil.showProgress(QuickQuestionTalkActivity.this);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uploadAttachmentDto.uploadAttachment.businessId", mOrderNo);
	    params.put("uploadAttachmentDto.uploadAttachment.businessType", "A");
		
		File file = new File(path);		  
		if (file.exists()) {
			Log.d("msg", "文件存在");
		}
		final FormFile f  = new FormFile(file.getName(), FileDataUtil.getBytesFromFile(file), "upload", null);
		new Thread() {
			File4Json f4j;
			@Override
			public void run() {
				FormFile[] arr = {f};
				try {
					f4j = AskExpertService.getInstance().postFile(params,arr);
				} catch (Exception e) {
					f4j = new File4Json();
					f4j.success = false;
					f4j.msg = e.getMessage();
					e.printStackTrace();
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
					    if (f4j.success) 
						{
					        //上传成功后发送附件消息
					    	postMessages(f4j.data.uploadAttachmentUrl);
					    	Log.d("msg", f4j.data.uploadAttachmentUrl);
						}
						else 
						{
							showToast("文件上传失败!");
						}
					}
				});
			}
		}.start();
		


	}
	
	/**
	 * 选择相册图片还是拍照
	 */
	private void showSelectDialog() {
		// Deletes any previous temporary photo first, then opens the gallery for option 0 or the
		// camera, writing to that file, for option 1.
		CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(this).setTitle("发送图片消息")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);
						//如果已经存在照片 先删除
						if (mCurrentPhotoFile.exists()) {
							mCurrentPhotoFile.delete();
						}
						switch (which) {
						case 0:
							//从相册中选取
							Intent intentPick = new Intent(Intent.ACTION_PICK,null);
							intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intentPick,REQUEST_CODE_IMAGE);
							break;
						case 1:
							//拍照
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							//指定调用相机拍照后照片的储存路径
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
							startActivityForResult(intent,
									REQUEST_CODE_CAMERA);
							break;
						default:
							dialog.cancel();
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                	public void onClick(DialogInterface dialog, int which) {
                		dialog.cancel();
                	}

                }).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results return here, before the intent is used.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_IMAGE:
			// 直接从相册获取
			// 通过媒体库查询图片的真实路径
			Uri img_uri = intent.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(img_uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			String path = cursor.getString(column_index);
			// The previous preview bitmap is recycled before a new one replaces it.
			if (photo != null) {
				photo.recycle();
			}
			String nowFilePath = mPhoto_camera_path + "/" + createJpgFileName();
			// BitmapUtil writes a copy bounded by 480 by 720 to a new timestamped path, and that
			// path is what the confirm dialog uploads.
			photo = BitmapUtil.getSmallBitmap(path, nowFilePath, 480, 720);

			if (photo != null) {
				
				sureIsSend(photo,nowFilePath);
			}
			break;
		case REQUEST_CODE_CAMERA:
			// 压缩拍照得到的图片
			try {
				if (photo != null && photo.isRecycled() == false) {
					photo.recycle();
					System.gc();
				}
				nowFilePath = mPhoto_camera_path + "/" + createJpgFileName();
				// The camera result is read from the temporary file whose URI was passed with
				// EXTRA_OUTPUT.
				photo = BitmapUtil.getSmallBitmap(mCurrentPhotoFile.getPath(), nowFilePath, 480 , 720);
				if (photo != null) {
					sureIsSend(photo,nowFilePath);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
	
		}
	
	}

	/**
	 * Requests a 1:1 crop at 320 by 320 returned in the result intent, under REQUEST_CODE_RESULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出图片的比例
		intent.putExtra("aspectY", 1);// 输出图片的比例
		intent.putExtra("outputX", 320);// 输出图片的长宽
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_RESULT);
	}

	/**
	 * Name is phone, underscore, yyyyMMddHHmmss time and ".jpg", so two calls within the same
	 * second give the same name.
	 */
	private String createJpgFileName() {
		String fileName ="";
		fileName = getCurrUserICare().phone+"_"+DateUtil.getNowDateTime("yyyyMMddHHmmss")+".jpg";
		LogMe.d(fileName);
		return fileName;
	}
	
	/**
	 * Same pattern as createJpgFileName, without an extension.
	 */
	private String createVoiceName() {
		String fileName ="";
		fileName = getCurrUserICare().phone+"_"+DateUtil.getNowDateTime("yyyyMMddHHmmss");
		LogMe.d(fileName);
		return fileName;
	}
	
	/**
	 * Shows a full-screen preview; confirming uploads the file at path, and cancelling only closes
	 * the dialog. The button bar's background alpha is 100 out of 255.
	 */
	@SuppressLint("NewApi")
	public void sureIsSend(Bitmap photo,final String path){
		LayoutInflater imgContainer = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgEntryView = imgContainer.inflate(R.layout.dialog_photo_sure, null);
        final Dialog dialog = new Dialog(this,R.style.Dialog_Fullscreen);
    	dialog.setTitle("确认图片选择");
    	LinearLayout ll_showbutton = (LinearLayout) imgEntryView.findViewById(R.id.ll_showbutton);
        ll_showbutton.getBackground().setAlpha(100);
    	ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);
    	TextView tv_cancle = (TextView) imgEntryView.findViewById(R.id.tv_cancle);
    	TextView tv_sure = (TextView) imgEntryView.findViewById(R.id.tv_sure);
    	tv_cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View paramView) {
				dialog.cancel();
			}
    	});
    	
    	tv_sure.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View paramView) {
				//上传
				uploadImageAsyn(path);
				dialog.cancel();
			}
    	});
		
        img.setImageBitmap(photo);
		dialog.setContentView(imgEntryView);
		dialog.show();
        
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, releases every player before the default
		// back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			//释放所有播放器
			Iterator<String> iter = mapPlay.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				MediaPlayer m = mapPlay.get(key);
				m.release();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 退回订单
	 */
	public void returnOrder() {
		showProgress();
		new Thread() {
			BaseBeanMy r4j = null;

			public void run() {
				try {
					r4j = GrapService.getInstance().returnOrder(mOrderId);
				} catch (Exception e) {
					r4j = new BaseBeanMy(false, "退回失败");
				} finally {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							if (r4j.success) {
								showToast(r4j.msg);
								finish();
							} else {
								showToast(r4j.msg);
							}
						}
					});
				}
			};
		}.start();
	}	
	
	//没有推送的话每10秒刷新一次列表
	public void refreshImFalse(){
		 // The first 10-second sleep gives getPersonInfo time to report before the loop first
		 // checks imFlag.
		 Thread thread = new Thread(){
			 @Override
			 public void run() {
				 try {
					sleep(10000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				 // The loop runs only while imFlag is false, so polling happens only after
				 // getPersonInfo reports the patient account invalid. onPause, onStop and
				 // onDestroy set the flag back to true, which ends the loop at its next check;
				 // onPause also interrupts the sleep so that check comes at once.
				 while (!imFlag) {
						 runOnUiThread(new Runnable(){
							public void run() {
								loadMessages();
							}
						 });
						try {
							sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				 	}
			 };
		 };
		 // Each onResume overwrites this with the newest poll thread, and onPause interrupts only
		 // that one.
		 mPollThread = thread;
		 thread.start();
	}
	
	//云峰获取用户信息判断是否存在
	public void getPersonInfo(String userName){
		ECDevice.getPersonInfo(userName, new ECDevice.OnGetPersonInfoListener() {
			@Override
			public void onGetPersonInfoComplete(ECError e, PersonInfo p) {
				if(e.errorCode == 200 && p !=null){
					 imAccountInvalid = false;
					 imFlag = true;	//账号有效，不轮询刷新消息
				}else {
					 imAccountInvalid = true;
					 imFlag = false;
				}
			}

		});
	}
}
