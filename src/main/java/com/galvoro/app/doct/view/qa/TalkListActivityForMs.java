/*
 * Shows the reply thread of one consultation order, named by the "OrderNo" intent extra, from the
 * doctor's side, and lets the doctor answer with text, photos or recorded voice. Loading runs
 * refresh, then loadOrderAttachment, then loadMessages, each on a background thread, and hands
 * results through runOnUiThread into the shared mListMsg that MyAdapter renders. Files go through
 * uploadImageAsyn and then postMessages, which saves the reply on the server and forwards the
 * saved record as JSON inside an instant message to replyToUser. onPushMessage appends incoming
 * records for the same order. imFlag, written by getPersonInfo and by the pause and stop
 * callbacks, decides whether refreshImFalse keeps reloading every 10 seconds.
 */
package com.galvoro.app.doct.view.qa;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;
import com.galvoro.app.doct.entity.Message;
import com.galvoro.app.doct.entity.Messages4Json;
import com.galvoro.app.doct.entity.Reply;
import com.galvoro.app.doct.entity.Reply4Json;
import com.galvoro.app.doct.entity.VoicePlayItem;
import com.galvoro.app.doct.service.AskExpertService;
import com.ytx.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands itself to IMChattingHelper as the OnMessageReportCallback in each onResume.
 */
public class TalkListActivityForMs extends LoginIcareFilterActivity implements IMChattingHelper.OnMessageReportCallback{



	/**
	 * Rows in display order. loadMessages rebuilds the list whole, postMessages appends on the UI
	 * thread, and onPushMessage appends pushed records.
	 */
	private List<Message> mListMsg = new ArrayList<Message>();

	private ListView lv_data;
	private EditText et_msg;
	private Button btn_send;
	private MyAdapter mAdapter;
	private Button btn_img_send;

	/**
	 * Order whose thread is shown. It is sent as orderNo of each reply and as businessId of each
	 * upload, and pushed messages are matched against it.
	 */
	private String mOrderNo;
	private Button voice_button;
	private Button keybord_button;
	public com.media.RecordButton mRecordButton;
	/**
	 * 后台会把图片地址上传到此实体类
	 */
	public AskOrderImg4J aoi  = null;

	/**
	 * Row count at the last redraw in loadMessages. A reload redraws only when the new count
	 * differs.
	 */
	public int size = 0;
	/**
	 * Stays true until the first loadMessages completion, which dismisses the progress indicator
	 * once and clears it.
	 */
	public boolean showp = true;
	/**
	 * IM account that replies are sent to, taken from the first message's userId on the first
	 * successful load. While it is null, handleSendTextMessage refuses to send.
	 */
	private String replyToUser = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_ask_feedback);
		mOrderNo = this.getIntent().getStringExtra("OrderNo");

		Log.d("msg", "OrderNo:"+mOrderNo);

		String doctName = "医生问答";

		this.setTitle(doctName);
		mRecordButton = (com.media.RecordButton) this.findViewById(R.id.record_button);
		
		// Computed once here, so every recording made while this screen lives is handed the same
		// save path, built from the phone number and a seconds timestamp without an extension.
		final String path = mPhoto_cut_path + "/" + createVoiceName();
		File f = new File(mPhoto_cut_path);

		// The folder is created if missing so that recordings and shrunk photo copies have
		// somewhere to be written; a failed mkdirs is only logged.
		if(!f.exists()) {
			Log.d("msg", "文件夹不存在，生成文件夹");
			if(f.mkdirs()) {
				Log.d("msg", "文件创建成功");
			} else {
				Log.d("msg", "文件创建失败");
			}
		}

		mRecordButton.setSavePath(path);
		/**audioPath 录音文件路径 time 录音时长**/
		mRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + audioPath);  
				// A null path skips the upload. Otherwise the file is uploaded and its returned
				// URL becomes the attachment of a new reply.
				if(audioPath!=null){
					uploadImageAsyn(audioPath);
				}
			}
		});
		mRecordButton.setSavePath(path);

		btn_send = (Button) this.findViewById(R.id.btn_send);
		et_msg = (EditText) this.findViewById(R.id.et_msg);
		//对输入框进行监听
		et_msg.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {//这个方法的主要作用是在用户发生改变后执行语句
				// Whitespace-only input counts as empty, so the voice button stays visible and the
				// send button stays hidden.
				if(!et_msg.getText().toString().trim().equals("")&&et_msg.getText()!=null){
					voice_button.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				}else{
					voice_button.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {//在文本改变之前执行的方法
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {//在文本改变的时候执行的方法
			}
		});

		
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null attachment makes this a text reply built from et_msg.
				postMessages(null);
			}

		});
		keybord_button = (Button)this.findViewById(R.id.keybord_button);
		voice_button = (Button)this.findViewById(R.id.voice_button);
		// Switches to voice mode: the record button replaces the text box, and the keyboard button
		// replaces the voice button. The keyboard handler below undoes exactly these four changes.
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
		btn_img_send = (Button) this.findViewById(R.id.btn_img_send);
		btn_img_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSelectDialog();
			}

		});

		lv_data = (ListView) this.findViewById(R.id.lv_data);
		// ALWAYS_SCROLL keeps the list pinned to its bottom whenever rows are added.
		lv_data.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mAdapter = new MyAdapter();
		lv_data.setAdapter(mAdapter);

		// onResume also calls refresh, so on first start the thread is requested twice.
		refresh();
		if(this.getCurrUserICare()!=null){
			this.updateMessageByOrder(mOrderNo, this.getCurrUserICare().doctorId);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
	/**
	 * 提交消息内容
	 * @param attachmentUrl
	 */
	private void postMessages(final String attachmentUrl) {

		// Nothing is sent when the text is blank and there is no attachment.
		if (Validator.isBlank(et_msg.getText().toString()) && attachmentUrl == null) {
			return;
		}

		Reply r = new Reply();

		r.name = mUser.name;
		r.orderNo = mOrderNo;
		r.replyToUser = replyToUser;
		r.replyContent = et_msg.getText().toString();
		r.replyDate = DateUtil.getNowDateTime(null);
		r.replyFrom = "D"; //D医生，U病人
		r.userId = mUser.doctorId;

		// An attachment reply still carries whatever text is in the box as replyContent and leaves
		// the box untouched. Only a text reply clears it.
		if (attachmentUrl != null) {

			r.attachmentUrl = attachmentUrl;
		} else {
			et_msg.setText("");
		}

		new Thread() {
			Reply4Json m4j = null;

			public void run() {

				// The network save runs off the UI thread. The record the server returns, not the
				// local r, is what gets shown and forwarded.
				m4j = AskExpertService.getInstance().saveReply(r);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// On success the saved record is appended and then serialised whole into
						// the user data of an IM message. On failure only the server's message is
						// shown as a toast.
						if (m4j.success) {
							mListMsg.add(m4j.data);
							mAdapter.notifyDataSetChanged();
							//将保存成功的回复内容通过即时消息发给患者
							Gson go = new Gson();
							String mesJson =  go.toJson(m4j.data);
							handleSendTextMessage(mesJson);
							// The last photo bitmap is recycled only after a successful save, and
							// a collection is requested.
							if (photo != null && !photo.isRecycled()) {
								photo.recycle();
								System.gc();
							}
						} else {
							showToast(m4j.msg);
						}
					}
				});
			}
		}.start();
	}

	private void loadOrderAttachment() {
		// Order images are fetched only until aoi is non-null. After that, each refresh goes
		// straight to loadMessages on the caller's thread.
		if(aoi!=null){
			loadMessages();
		}else{
			new Thread() {
				@Override
				public void run() {
					aoi = AskExpertService.getInstance().listOrderImg(mOrderNo,
							mUser.doctorId);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadMessages();
						}
					});
				};
			}.start();
		}
	}

	private void loadMessages() {
		new Thread() {
			Messages4Json m4j = null;

			@Override
			public void run() {
				//通过订单查询订单下面的所有信息
				m4j = AskExpertService.getInstance().listMessages(mOrderNo);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The code reads m4j.data.get(0) on success, so a successful response must
						// hold at least one message.
						if (m4j.success) {
							// Only the first successful load sets replyToUser, to the user of the
							// first message. The person lookup that decides polling runs here on
							// that load and again on each resume.
							if (replyToUser == null) {
								// set the replyToUser 
								replyToUser = m4j.data.get(0).userId;
								getPersonInfo(replyToUser);
							}
							// Rebuilds the list as: first message, then one row per order image,
							// then the remaining messages. For example, 3 messages and 2 images
							// give msg0, img1, img2, msg1, msg2.
							mListMsg.clear();
							//追加
							mListMsg.add(m4j.data.get(0));
							// Image rows copy the date and name of the first message and are
							// marked "U", so they render on the patient side as image bubbles.
							if(aoi!=null&&aoi.data.size()>0){
								for(int i = 0;i<aoi.data.size();i++){
									Message m =new Message();
									m.attachmentUrl = aoi.data.get(i).attachmentURL;
									m.replyFrom = "U";
									m.replyDate = mListMsg.get(0).replyDate;
									m.name = mListMsg.get(0).name;
									mListMsg.add(m);
								}
							}
							m4j.data.remove(0);
							mListMsg.addAll(m4j.data);
							// A reload that returns the same row count leaves the view and the
							// scroll position untouched. Otherwise the list jumps to its end.
							if(mListMsg.size()!=size){
								mAdapter.notifyDataSetChanged();
								lv_data.setSelection(mListMsg.size());
								size = mListMsg.size();
							}

						} else {
							showToast(m4j.msg);
						}
						if(showp){
							dismissProgress();
							showp = false;
						}
					}
				});
			}
		}.start();
	}


	@Override
	public void onMessageReport(ECError error, ECMessage message) {

	}

	@Override
	public void onPushMessage(String sessionId, List<ECMessage> msgs) {

		Message newMessage = new Message();
		// Only the first message of a pushed batch is read. Its user data must hold a Message in
		// the JSON form that postMessages sends.
		String lastMsg = msgs.get(0).getUserData();
		if(!Validator.isBlank(lastMsg)){
			Gson gson = new Gson();
			newMessage =(Message)gson.fromJson(lastMsg, new TypeToken<Message>() {}.getType() );


			// Records for other orders are dropped without being shown.
			if (mOrderNo.equals(newMessage.orderNo)) {

				mListMsg.add(newMessage);

				mAdapter.notifyDataSetChanged();
			}
		}
	}
	private void handleSendTextMessage(String textJson) {
		if(textJson != null  && textJson.toString().trim().length() > 0) {    
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);    
			if (replyToUser == null) {
				showToast("回复的患者信息为空");
				return;
			}
			msg.setTo(replyToUser);//将接收方的账号传入

			// The body is the fixed text "1". The reply itself travels in the user data, which is
			// what onPushMessage reads on arrival.
			ECTextMessageBody msgBody = new ECTextMessageBody("1");    
			msg.setBody(msgBody);  
			msg.setUserData(textJson);
			try {  
				// A send failure only shows a toast. The reply has already been saved on the
				// server and appended locally.
				long rowId = IMChattingHelper.sendECMessage(msg);  
				msg.setId(rowId);            
			} catch (Exception e) {  
				e.printStackTrace();    
				showToast("消息发送失败");
			}    
		}  
	}
	/**
	 * The recordings folder and the camera folder below are the same configured path.
	 */
	private String mPhoto_cut_path = AppConfigICare.DB_PATH_FOLDEAR;
	/**
	 * 图片存储的名称
	 */
	private String mPhoto_name_temp = "photo_temp.png";
	/**
	 * 保存拍照图片的路径
	 */
	private String mPhoto_camera_path = AppConfigICare.DB_PATH_FOLDEAR;
	/**
	 * REQUEST_CODE_IMAGE and REQUEST_CODE_CAMERA are handled in onActivityResult.
	 * REQUEST_CODE_RESULT is passed only by startPhotoZoom.
	 */
	private static final int REQUEST_CODE_IMAGE = 0;
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_RESULT = 2;
	/**
	 * Temporary file that the camera writes its shot into, read back under REQUEST_CODE_CAMERA.
	 */
	private File mCurrentPhotoFile;

	private void showSelectDialog() {
		final CharSequence[] items = { "手机相册", "手机拍照" };

		new AlertDialog.Builder(this)
		.setTitle("发送图片消息")
		.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// 这里item是根据选择的方式，
				// 在items数组里面定义了两种方式，拍照的下标为1所以就调用拍照方法
				// 删除原文件
				mCurrentPhotoFile = new File(mPhoto_camera_path,
						mPhoto_name_temp);
				// The old temp file is deleted before either choice, so a later camera result
				// cannot pick up an earlier shot.
				if (mCurrentPhotoFile.exists()) {
					mCurrentPhotoFile.delete();
				}
				// Index 0 opens the gallery picker and index 1 opens the camera. Any other index
				// cancels the dialog.
				switch (item) {
				case 0:
					Intent intentPick = new Intent(Intent.ACTION_PICK, null);
					intentPick.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intentPick, REQUEST_CODE_IMAGE);
					break;
				case 1:
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(mCurrentPhotoFile));
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
					break;
				default:
					dialog.cancel();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();

	}
	/**
	 * vp is the single shared record of the last started voice clip. A click pauses that clip,
	 * rewinds it to the start and resets its icon, then plays this URL's player from mapPlay with
	 * an animated icon. Tapping the same bubble twice therefore restarts it from the beginning.
	 */
	public View.OnClickListener CreateVoiceListener(final String type,final String url,final ImageView iv_showimg) {
		return new View.OnClickListener() {
			public void onClick(View paramView) {
				final  AnimationDrawable animationDrawable;
				if(vp.mediaPlayer!=null){
					vp.mediaPlayer.pause();
					vp.mediaPlayer.seekTo(0);
					vp.animationDrawable.stop();
					if("D".equals(vp.type)){
						vp.iv_showimg.setImageResource(R.drawable.voice_right_p3);
					}else{
						vp.iv_showimg.setImageResource(R.drawable.voice_left_p3);
					}
				}
				// "D" rows are the doctor's own and use the right-facing icons; every other sender
				// uses the left-facing ones.
				if("D".equals(type)){
					iv_showimg.setImageResource(R.drawable.voice_play_right);
				}else{
					iv_showimg.setImageResource(R.drawable.voice_play_left);
				}
				animationDrawable =(AnimationDrawable) iv_showimg.getDrawable();
				vp.animationDrawable = animationDrawable;
				vp.mediaPlayer = mapPlay.get(url);
				vp.iv_showimg = iv_showimg;
				vp.type = type;
				try{
				// On completion only this bubble's animation and icon are reset. If anything here
				// throws, the error is logged and the animation is not started.
				vp.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						animationDrawable.stop();
						if("D".equals(type)){
							iv_showimg.setImageResource(R.drawable.voice_right_p3);
						}else{
							iv_showimg.setImageResource(R.drawable.voice_left_p3);
						}
					}
				});
				vp.mediaPlayer.start();
				animationDrawable.start();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Opens the image viewer with a one-element URL array, starting at position 0.
	 */
	public View.OnClickListener CreateListener(final String url)
	{
		return new View.OnClickListener()
		{
			public void onClick(View paramView)
			{
				Intent intent = new Intent(TalkListActivityForMs.this, ImagePagerActivity.class);
				String[] aa = {url};
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", aa);
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
				startActivity(intent);
			}
		};
	}
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {

		}

		/**
		 * Every row is disabled, so the list itself reports no item clicks. Only the listeners set
		 * on ll_img respond.
		 */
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
		/**
		 * Each call inflates a fresh row, using chat_out for "D" rows and chat_in for any other
		 * replyFrom.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {


			View v = null;
			inflater = (LayoutInflater) TalkListActivityForMs.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String type = mListMsg.get(position).replyFrom;
			ViewHolder1 holder = new ViewHolder1();

			if ("D".equals(type)) {
				v = inflater.inflate(R.layout.chat_out, null);
			} else {
				v = inflater.inflate(R.layout.chat_in, null);
			}

			holder.userid = (TextView) v.findViewById(R.id.tv_userid);
			holder.date = (TextView) v.findViewById(R.id.tv_date);
			holder.msg = (TextView) v.findViewById(R.id.tv_msg);
			holder.ll_img = v.findViewById(R.id.ll_img);
			holder.iv_showimg = (ImageView) v.findViewById(R.id.iv_showimg);
			holder.iv_sound_showimg =(ImageView) v.findViewById(R.id.iv_sound_showimg);

			v.setTag(holder);

			Message msg = mListMsg.get(position);
			holder.userid.setText(msg.name);
			holder.date.setText(msg.getDate());
			if(position>0){
				String currentDate = msg.getDate().toString();
				String lastDate = mListMsg.get(position - 1).getDate().toString();
				// The first row always shows its date. A later row hides it when either date is
				// blank, or when both match up to the last colon, e.g. "10:20:35" and "10:20:59"
				// both cut to "10:20".
				if("".equals(currentDate)||"".equals(lastDate)){
					holder.date.setVisibility(View.GONE);
				}else if(currentDate.substring(0, currentDate.lastIndexOf(":")).equals(
						lastDate.substring(0, lastDate.lastIndexOf(":")))){
					holder.date.setVisibility(View.GONE);
				}else{
					holder.date.setVisibility(View.VISIBLE);
				} 
			}else{
				holder.date.setVisibility(View.VISIBLE);
			}

			// A non-blank attachment takes precedence, and the text view is hidden even if
			// replyContent has text.
			if (!Validator.isBlank(msg.attachmentUrl) ) {
				holder.msg.setVisibility(View.GONE);
				holder.ll_img.setVisibility(View.VISIBLE);
				// A row is treated as voice when ".mp3" appears anywhere in the lowercased URL.
				// Any other URL is loaded as an image.
				if(msg.attachmentUrl.toLowerCase().contains(".mp3")){
					holder.iv_showimg.setVisibility(View.GONE);
					holder.iv_sound_showimg.setVisibility(View.VISIBLE);
					if("D".equals(type)){
						holder.iv_sound_showimg.setImageResource(R.drawable.voice_right_p3);
					}else{
						holder.iv_sound_showimg.setImageResource(R.drawable.voice_left_p3);
					}
					// Rows are never recycled. Unless the URL's player is the one last clicked, every
					// call builds a new player for a voice message and replaces the map entry for its
					// URL, releasing the player it held. The map is what the click listener and the
					// back key use.
					MediaPlayer oldPlayer = mapPlay.get(msg.attachmentUrl);
					// Returning early keeps alive the player that vp still points to, so a clip
					// being played is not released mid-playback. Its listener is attached at once
					// because that player was already prepared.
					if (oldPlayer != null && oldPlayer == vp.mediaPlayer) {
						holder.ll_img.setOnClickListener(CreateVoiceListener(type,msg.attachmentUrl,holder.iv_sound_showimg));
						return v;
					}
					if (oldPlayer != null) {
						oldPlayer.release();
					}
					final  MediaPlayer mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						mediaPlayer.setDataSource(msg.attachmentUrl);
						//准备资源，异步方式，准备完成后才为语音条设置点击播放
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								holder.ll_img.setOnClickListener(CreateVoiceListener(type,msg.attachmentUrl,holder.iv_sound_showimg));
							}
						});
						
						// The map entry is stored right after prepareAsync, before preparation
						// finishes, so the back key and onDestroy also release players that are
						// still preparing.
						mediaPlayer.prepareAsync();
						mapPlay.put(msg.attachmentUrl, mediaPlayer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					holder.iv_showimg.setVisibility(View.VISIBLE);
					holder.iv_sound_showimg.setVisibility(View.GONE);
					try{
						// An image load error is only logged, and the row still gets its tap
						// handler.
						DownloadUtil.loadImage(holder.iv_showimg, msg.attachmentUrl,R.drawable.defaultloadimg,R.drawable.defaultloadimg,R.drawable.defaultloadimg);
					}catch(Exception e){
						e.printStackTrace();
					}
					holder.ll_img.setOnClickListener(CreateListener(msg.attachmentUrl));
				}

			} else {
				holder.msg.setVisibility(View.VISIBLE);
				holder.ll_img.setVisibility(View.GONE);
				// Text rows need a non-null replyContent because of the trim call.
				holder.msg.setText(msg.replyContent.trim());
			}
			return v;
		}

	}

	/**
	 * Holds the view lookups for one row. A new holder is created on every getView call.
	 */
	class ViewHolder1 {
		TextView userid;
		TextView date;
		TextView msg;
		View ll_img;
		ImageView iv_showimg;
		ImageView iv_sound_showimg;
		
	}
	/**
	 * Starts the load chain from a background thread. loadOrderAttachment then either runs
	 * loadMessages on this thread or starts a thread of its own.
	 */
	public void refresh(){
		new Thread() {

			@Override
			public void run() {
				loadOrderAttachment();

			}
		}.start();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Setting imFlag to true ends the polling loop at its next check, so no reloads run while
		// the screen is paused or stopped.
		imFlag = true;


	}
	@Override
	protected void onStop() {
		super.onStop();
		imFlag = true;
	}

	@Override
	protected void onDestroy() {
		// Releases every player still in the map before the activity goes away.
		for (MediaPlayer p : mapPlay.values()) {
			p.release();
		}
		mapPlay.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-registers the IM callback, reloads the thread, re-checks the peer once
		// replyToUser is known, and starts a new polling thread.
		IMChattingHelper.setOnMessageReportCallback(this);
		refresh();
		if (replyToUser != null) {
			getPersonInfo(replyToUser);
		}
		refreshImFalse();

	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        // -1 is Activity.RESULT_OK, so cancelled picks and cancelled shots are ignored.
        if(resultCode == -1){  
            switch(requestCode){  
                case REQUEST_CODE_IMAGE:   
                    Uri img_uri=intent.getData();  

                    // The chosen image's file path is read from the DATA column of the media store
                    // row. The cursor is moved to its first row before reading.
                    String[] proj = {MediaStore.Images.Media.DATA};  
                    //android多媒体数据库的封装接口  
                    Cursor cursor = managedQuery(img_uri, proj, null, null, null); 
                    //获得用户选择的图片的索引值  
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界  
                    cursor.moveToFirst();  
                    //最后根据索引值获取图片路径  
                    String path = cursor.getString(column_index);  

					if (photo != null) {
						photo.recycle();
					}
					String nowFilePath = mPhoto_camera_path
							+ "/" + createJpgFileName();
					// A shrunk copy is written under a new jpg name. That copy's path, not the
					// original's, is what gets uploaded if the doctor confirms.
					photo = BitmapUtil.getSmallBitmap(path, nowFilePath, 480,
							720);
					if (photo != null) {
						sureIsSend(photo, nowFilePath);
					}

                    break;  
                case REQUEST_CODE_CAMERA:  
                    try {
						// The previous bitmap is recycled before the camera shot in
						// mCurrentPhotoFile replaces it.
						if (photo != null && !photo.isRecycled()) {
							photo.recycle();
							System.gc();
						}
						nowFilePath = mPhoto_camera_path
								+ "/" + createJpgFileName();
						photo = BitmapUtil.getSmallBitmap(
								mCurrentPhotoFile.getPath(), nowFilePath, 480,
								720);
						if (photo != null) {
							sureIsSend(photo, nowFilePath);
						}

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;  
            }  
        }    
    }
	/**
	 * Asks a crop activity for a square 320 by 320 result returned as data in the result intent.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_RESULT);
	}

    /**
     * Used for voice recordings and for confirmed photos alike. The file is read into memory on
     * the calling thread, and only the post runs in the background.
     */
    private void uploadImageAsyn(String path) {
        Log.d("msg", "path:"+path);
        DialogUtil.showProgress(this);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("uploadAttachmentDto.uploadAttachment.businessId",mOrderNo);
        params.put("uploadAttachmentDto.uploadAttachment.businessType",
                   "A");
        
        File file = new File(path);
        if(file.exists()){
        	Log.d("msg", "文件存在");
        }
        final FormFile f =
        	new FormFile(file.getName(), FileDataUtil.getBytesFromFile(file), "upload", null);
        
        new Thread() {

        	File4Json f4j;
            public void run() {
                FormFile[] arr = {f};
                
                try {
                    // Any exception becomes a failed File4Json carrying the exception's message,
                    // so the UI step always has a result to check.
                    f4j = AskExpertService.getInstance().postFile(params, arr);
                } catch (Exception e) {
                    f4j = new File4Json();
                    f4j.success = false;
                    f4j.msg = e.getMessage();

                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtil.dismissProgress();
                        // On success the returned URL becomes a new attachment reply via
                        // postMessages. On failure a fixed toast is shown.
                        if (f4j.success) {
                            postMessages(f4j.data.uploadAttachmentUrl);
                            Log.d("msg", f4j.data.uploadAttachmentUrl);
                        } else {
                            showToast("文件上传失败!");
                        }

                    }

                });
            };
        }.start();
    	
    }


	/**
	 * Shows the shrunk photo in a full-screen dialog. Confirming uploads the file at path, and
	 * cancelling just closes the dialog.
	 */
	@SuppressLint("NewApi")
	public void sureIsSend(Bitmap photo, final String path) {
		View imgEntryView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_photo_sure,
				null);
		final Dialog dialog = new Dialog(TalkListActivityForMs.this, R.style.Dialog_Fullscreen);
		dialog.setTitle("确认图片选择");
		final  LinearLayout ll_showbutton = (LinearLayout) imgEntryView.findViewById(R.id.ll_showbutton);
		// An alpha of 100 out of 255 leaves the button bar's background mostly transparent over
		// the photo.
		ll_showbutton.getBackground().setAlpha(100);
		final ImageView img = (ImageView) imgEntryView
				.findViewById(R.id.large_image);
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
				uploadImageAsyn(path);
				dialog.cancel();
			}

		});
		img.setImageBitmap(photo);
		dialog.setContentView(imgEntryView);
		dialog.show();

	}
	

	
	/**
	 * The name is the phone number, an underscore, a yyyyMMddHHmmss timestamp and ".jpg". Two
	 * photos taken within the same second get the same name.
	 */
	private String createJpgFileName() {
        String fileName =
                this.getCurrUserICare().phone + "_"
                        + DateUtil.getNowDateTime("yyyyMMddHHmmss") + ".jpg";
        LogMe.d(fileName);
        return fileName;
    }
	/**
	 * Same pattern as createJpgFileName but without an extension.
	 */
	private String createVoiceName() {
        String fileName =
                this.getCurrUserICare().phone + "_"
                        + DateUtil.getNowDateTime("yyyyMMddHHmmss") ;
        LogMe.d(fileName);
        return fileName;
    }
	/**
	 * Maps each voice URL to its player. getView fills it, CreateVoiceListener reads it, and the
	 * back key and onDestroy release its players.
	 */
	public Map<String ,MediaPlayer> mapPlay= new HashMap<String,MediaPlayer>();
	/**
	 * Last voice clip started, so that the next click can stop it and reset its icon.
	 */
	VoicePlayItem vp = new VoicePlayItem();
	/**
	 * Current shrunk bitmap. It is recycled before being replaced and after a successful send.
	 */
	Bitmap photo =null;  

	/**
	 * Volatile because the polling thread reads it while the lifecycle callbacks and the person
	 * lookup write it. True means no polling.
	 */
	volatile boolean imFlag = true;
	
	/**
	 * Only the first back-key event releases every player, and default back handling then
	 * proceeds. Repeated events skip the release.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			for(String key : mapPlay.keySet())
			{
				mapPlay.get(key).release();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Waits 10 seconds before the first check, so a lookup started just before has time to set
	 * imFlag.
	 */
	public void refreshImFalse(){
		new Thread(){

			@Override
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
					// 对方不在线时，每隔10秒重新加载一次消息
					while(!imFlag){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadOrderAttachment();
							}
						});
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
			}
		}.start();
	}

	/**
	 * Function: 判断用户是否存在
	 *
	 * @param userName
	 */
	public void getPersonInfo(String userName) {

		// Looks the account up through the IM SDK, which answers through the listener below.
		ECDevice.getPersonInfo(userName, new ECDevice.OnGetPersonInfoListener() {
			public void onGetPersonInfoComplete(ECError error,
					PersonInfo person) {
				// imFlag becomes true only for error code 200 with a non-null person. Any other
				// result sets it to false, which keeps the polling loop running.
				if (error.errorCode == 200 && person != null) {
					imFlag = true;
				} else {
					imFlag = false;
				}
			};

		});
	}


}
