/*
 * Runs the doctor's side of the chat for one consultation order. Messages come from
 * AskExpertService on worker threads and are shown in a ListView as text, image or mp3 rows. The
 * list holds the order's opening message, then its attached images, then the replies. Typed text,
 * voice recordings and picked or camera images are uploaded or saved through the service. They are
 * then added to the list and sent over IM as Message JSON, and IM pushes for the same order are
 * added as they arrive. When the patient lookup in getPersonInfo fails, imFlag turns false and a
 * background loop reloads every 10 s. MediaPlayers are cached per URL and released on destroy or
 * back.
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
import android.view.View;
import android.view.ViewGroup;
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
 * 聊天对话框
 * 
 */
public class TalkListActivity extends LoginIcareFilterActivity implements
		IMChattingHelper.OnMessageReportCallback {
	private Button btn_send, voice_button, keybord_button, btn_img_send;
	private EditText et_msg;
	/**
	 * Adapter data. After a load, index 0 is the order's opening message, and getView reads each
	 * row's replyFrom to pick its layout.
	 */
	private List<Message> mListMsg = new ArrayList<Message>();
	private ListView lv_data;
	private MyAdapter mAdapter;
	/**
	 * mOrderNo comes from the "orderNo" extra; replyToUser stays null until the first load fills
	 * it, and handleSendTextMessage refuses IM sends while it is null.
	 */
	private String mOrderNo, replyToUser;
	/**
	 * Attachment list for the order; once fetched it is kept, so later reloads fetch only
	 * messages.
	 */
	public AskOrderImg4J aoi = null;
	public RecordButton mRecordButton;
	/**
	 * Row count from the last load that redrew the list; loadMessages redraws only when the new
	 * count differs.
	 */
	public int size = 0;
	/**
	 * True until the first load finishes, so the progress dialog is dismissed once.
	 */
	public boolean showp = true;
	/**
	 * The voice row now playing: its player, animation, icon and side ("D" or not), so the next
	 * click can stop it.
	 */
	VoicePlayItem vp = new VoicePlayItem();
	/**
	 * One prepared player per mp3 attachment URL, filled in getView and released in onDestroy and
	 * on back.
	 */
	public Map<String, MediaPlayer> mapPlay = new HashMap<String, MediaPlayer>();
	private static final int REQUEST_CODE_IMAGE = 0;
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_RESULT = 2;
	/**
	 * Last scaled picture; it is recycled before a new one is made and after a reply saves
	 * successfully.
	 */
	Bitmap photo = null;
	/**
	 * True stops the refreshImFalse polling loop at its next check. Lifecycle methods and the IM
	 * lookup callback write it while the polling thread reads it, hence volatile.
	 */
	volatile boolean imFlag = true;
	// 图片保存sd地址
	private String mPhoto_cut_path = AppConfigICare.DB_PATH_FOLDEAR;
	private File mCurrentPhotoFile;
	/**
	 * Camera output file, deleted before each new pick so a stale capture is never read.
	 */
	private String mPhoto_name_temp = "photo_temp.png";
	private String mPhoto_camera_path = AppConfigICare.DB_PATH_FOLDEAR;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_ask_feedback);
		Intent i = getIntent();
		// A Message passed in the intent is shown at once, before the network load replaces the
		// list.
		mOrderNo = i.getStringExtra("orderNo");
		String doctName = i.getStringExtra("doctName");
		Message m = (Message) i.getSerializableExtra("Message");
		if (m != null) {
			mListMsg.add(m);
		}
		setTitle(doctName);
		mRecordButton = (RecordButton) findViewById(R.id.record_button);
		// The voice file name is built once per activity from phone and timestamp, with no
		// extension.
		String path = mPhoto_cut_path + "/" + createVoiceName();
		File file = new File(mPhoto_cut_path);
		// The folder must exist before the recorder or BitmapUtil writes into it.
		if (!file.exists()) {
			Log.d("msg", "文件夹不存在，生成文件夹");
			if (file.mkdirs()) {
				Log.d("msg", "文件创建成功");
			} else {
				Log.d("msg", "文件创建失败");
			}
		}
		mRecordButton.setSavePath(path);
		mRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + audioPath);
				// A finished recording goes through the same upload path as images; the returned
				// URL is then posted as a reply.
				if (audioPath != null) {
					uploadImageAsyn(audioPath);
				}
			}
		});
		mRecordButton.setSavePath(path);
		btn_send = (Button) findViewById(R.id.btn_send);
		et_msg = (EditText) findViewById(R.id.et_msg);
		et_msg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// A non-blank box shows the send button; an empty or blank box shows the voice
				// button instead.
				if (!(et_msg.getText().toString().trim().equals(""))
						&& et_msg.getText() != null) {
					voice_button.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				} else {
					voice_button.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
				}
			}

		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null attachment means a plain text reply from the box.
				postMessages(null);
			}
		});
		keybord_button = (Button) findViewById(R.id.keybord_button);
		voice_button = (Button) findViewById(R.id.voice_button);
		// The voice and keyboard buttons swap the text box for the record button and back.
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
		btn_img_send = (Button) findViewById(R.id.btn_img_send);
		btn_img_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSelectDialog();
			}
		});
		lv_data = (ListView) findViewById(R.id.lv_data);
		// ALWAYS_SCROLL keeps the newest row in view whenever rows are added.
		lv_data.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mAdapter = new MyAdapter();
		lv_data.setAdapter(mAdapter);
		refresh();
		updateMessageByOrder(mOrderNo, getCurrUserICare().doctorId);
	}

	/**
	 * Sends when the box has text or an attachment URL is given. The Reply is saved on a worker
	 * thread, and the server's copy is appended and then sent over IM as JSON. "D" marks the
	 * doctor as sender, which makes getView use the outgoing layout.
	 */
	private void postMessages(String attachmentUrl) {
		if (!Validator.isBlank(et_msg.getText().toString()) || attachmentUrl != null) {
			final Reply r = new Reply();
			r.name = mUser.name;
			r.orderNo = mOrderNo;
			r.replyToUser = replyToUser;
			r.replyContent = et_msg.getText().toString();
			r.replyDate = DateUtil.getNowDateTime(null);
			r.replyFrom = "D";
			r.userId = mUser.doctorId;
			if (attachmentUrl != null) {
				r.attachmentUrl = attachmentUrl;
			} else {
				// Only text sends clear the box; with an attachment the typed text rides along as
				// replyContent and stays in the box.
				et_msg.setText("");
			}
			new Thread() {
				Reply4Json m4j = null;

				public void run() {
					m4j = AskExpertService.getInstance().saveReply(r);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (m4j.success) {
								mListMsg.add(m4j.data);
								// 数据变化
								mAdapter.notifyDataSetChanged();
								// 原始消息转为json
								Gson go = new Gson();
								String mesJson = go.toJson(m4j.data);
								// IM消息
								handleSendTextMessage(mesJson);
								// The picked bitmap is only needed for the preview dialog, so a
								// successful save recycles it.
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
	}

	/**
	 * Fetches the attachment list once, then always goes on to loadMessages; refresh calls this
	 * from a worker thread.
	 */
	private void loadOrderAttachment() {
		if (aoi != null) {
			loadMessages();
		} else {
			new Thread() {
				public void run() {
					aoi = AskExpertService.getInstance()
							.listOrderImg(mOrderNo, mUser.doctorId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadMessages();
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Rebuilds the list from the server. Example: replies [q, r1, r2] and 2 attachments give [q,
	 * img1, img2, r1, r2], 5 rows. Each image row is marked "U" and takes q's date and name.
	 */
	private void loadMessages() {
		new Thread() {
			Messages4Json m4j = null;

			public void run() {
				m4j = AskExpertService.getInstance().listMessages(mOrderNo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (m4j.success) {
							// The sender of the opening message becomes the IM recipient, and
							// their reachability decides whether polling runs.
							if (replyToUser == null) {
								replyToUser = m4j.data.get(0).userId;
								getPersonInfo(replyToUser);
							}
							mListMsg.clear();
							mListMsg.add(m4j.data.get(0));
							// 解析图片
							if (aoi != null && aoi.data.size() > 0) {
								for (int i = 0; i < aoi.data.size(); i++) {
									Message m = new Message();
									m.attachmentUrl = aoi.data.get(i).attachmentURL;
									m.replyFrom = "U";
									m.replyDate = mListMsg.get(0).replyDate;
									m.name = mListMsg.get(0).name;
									mListMsg.add(m);
								}
							}
							// The opening message was already added at index 0, so it is removed
							// before the rest are appended.
							m4j.data.remove(0);
							mListMsg.addAll(m4j.data);
							// A reload with the same row count leaves the view and scroll position
							// untouched.
							if (mListMsg.size() != size) {
								mAdapter.notifyDataSetChanged();
								lv_data.setSelection(mListMsg.size());
								size = mListMsg.size();
							}
						} else {
							showToast(m4j.msg);
						}
						// This runs after success or failure, so a failed first load still
						// dismisses the progress dialog.
						if (showp) {
							dismissProgress();
							showp = false;
						}

					}
				});
			}
		}.start();
	}

	public void onMessageReport(ECError arg0, ECMessage arg1) {

	}

	/**
	 * IM接收消息
	 */
	public void onPushMessage(String sessionId, List<ECMessage> msgs) {
		// Only the first message in a batch is read. Its user data is the JSON that
		// handleSendTextMessage puts there, and blank user data is ignored.
		Message newMessage = new Message();
		String lastMsg = msgs.get(0).getUserData();
		if (!Validator.isBlank(lastMsg)) {
			Gson gson = new Gson();
			newMessage = gson.fromJson(lastMsg, new TypeToken<Message>() {
			}.getType());
		} else {
			return;
		}
		// Pushes for other orders are dropped, so one IM session cannot mix orders in this list.
		if (mOrderNo.equals(newMessage.orderNo)) {
			mListMsg.add(newMessage);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 发送消息
	 */
	private void handleSendTextMessage(final String textJson) {
		// The text body carries the fixed string "1"; the reply itself travels as JSON in the user
		// data, which onPushMessage reads back into a Message.
		if (textJson == null || textJson.toString().trim().length() <= 0) {
			return;
		}
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		if (replyToUser == null) {
			showToast("回复的患者信息为空");
		} else {
			msg.setTo(replyToUser);
			// 创建一个文本消息体，并添加到消息对象中
			ECTextMessageBody msgBody = new ECTextMessageBody("1");
			msg.setBody(msgBody);
			msg.setUserData(textJson);
			// 调用SDK发送接口发送消息到服务器
			try {
				// IMChattingHelper returns the row id of the sent message, which is stored on it;
				// on failure the user sees a toast.
				long rowId = IMChattingHelper.sendECMessage(msg);
				msg.setId(rowId);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("消息发送失败");
			}
		}
	}

	/**
	 * Wraps loadOrderAttachment in a thread, so even the cached path returns before the load
	 * completes.
	 */
	public void refresh() {
		new Thread() {
			public void run() {
				loadOrderAttachment();
			}
		}.start();
	}

	@Override
	protected void onPause() {
		// Setting imFlag to true ends any running polling loop at its next check.
		imFlag = true;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		imFlag = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity to receive IM pushes and reports while it is in front.
		IMChattingHelper.setOnMessageReportCallback(this);
		refresh();
		if (replyToUser != null) {
			getPersonInfo(replyToUser);
		}
		// A new poller starts on every resume. It loops only if getPersonInfo has set imFlag false
		// within the first 15 s.
		refreshImFalse();
	}

	@Override
	protected void onDestroy() {
		// Every cached player is released, then the map is cleared.
		for (MediaPlayer player : mapPlay.values()) {
			player.release();
		}
		mapPlay.clear();
		super.onDestroy();
	}

	/**
	 * Rows are disabled, so taps reach only the click listeners on each row's ll_img. A fresh view
	 * is inflated for every row, with chat_out for "D" rows and chat_in for the rest.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		@Override
		public boolean areAllItemsEnabled() {
			// 是否所有item可以点击，如果为fasle，点击事件正常，但是没有点击反色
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
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String type = mListMsg.get(position).replyFrom;
			final ViewHolder1 holder1 = new ViewHolder1();
			View view;
			if ("D".equals(type)) {
				view = inflater.inflate(R.layout.chat_out, null);
			} else {
				view = inflater.inflate(R.layout.chat_in, null);
			}
			holder1.userid = ((TextView) view.findViewById(R.id.tv_userid));
			holder1.date = ((TextView) view.findViewById(R.id.tv_date));
			holder1.msg = ((TextView) view.findViewById(R.id.tv_msg));
			holder1.ll_img = view.findViewById(R.id.ll_img);
			holder1.iv_showimg = (ImageView) view.findViewById(R.id.iv_showimg);
			holder1.iv_sound_showimg = (ImageView) view
					.findViewById(R.id.iv_sound_showimg);
			view.setTag(holder1);
			final Message msg = mListMsg.get(position);
			holder1.userid.setText(msg.name);
			holder1.date.setText(msg.getDate());
			// The first row always shows its date. Example: stamps ending "10:20:05" and
			// "10:20:41" cut at the last ':' to the same "…10:20", so the later row hides its
			// date.
			if (position > 0) {
				String currentDate = msg.getDate().toString();
				String lastDate = mListMsg.get(position - 1).getDate()
						.toString();
				if ("".equals(currentDate) || "".equals(lastDate)) {
					holder1.date.setVisibility(View.GONE);
				} else {
					// Two stamps that match up to their last ':' show only one date. The later row
					// hides its date, so replies within the same minute-level prefix share one
					// header. If either row has no date, the later row's date is hidden instead.
					if (currentDate.substring(0, currentDate.lastIndexOf(":"))
							.equals(lastDate.substring(0,
									lastDate.lastIndexOf(":")))) {
						holder1.date.setVisibility(View.GONE);
					} else {
						holder1.date.setVisibility(View.VISIBLE);
					}
				}
			} else {
				holder1.date.setVisibility(View.VISIBLE);
			}
			// A row with an attachment hides its text. A URL containing ".mp3", ignoring case,
			// becomes a voice row; anything else is treated as an image.
			if (!Validator.isBlank(msg.attachmentUrl)) {
				holder1.msg.setVisibility(View.GONE);
				holder1.ll_img.setVisibility(View.VISIBLE);
				// MP3显示
				if (msg.attachmentUrl.toLowerCase().contains(".mp3")) {
					holder1.iv_showimg.setVisibility(View.GONE);
					holder1.iv_sound_showimg.setVisibility(View.VISIBLE);
					if ("D".equals(type)) {
						holder1.iv_sound_showimg
								.setImageResource(R.drawable.voice_right_p3);
					} else {
						holder1.iv_sound_showimg
								.setImageResource(R.drawable.voice_left_p3);
					}
					// Unless the URL's player is the one last clicked, a new player is prepared when
					// an mp3 row is bound; it is stored by URL and the earlier player for that URL
					// is released. The row becomes clickable only once preparation completes.
					MediaPlayer oldPlayer = mapPlay.get(msg.attachmentUrl);
					// If this URL's player is the one last clicked, rebinding the row keeps it
					// playing instead of replacing it.
					if (oldPlayer != null && oldPlayer == vp.mediaPlayer) {
						holder1.ll_img.setOnClickListener(CreateVoiceListener(type,
								msg.attachmentUrl, holder1.iv_sound_showimg));
						return view;
					}
					if (oldPlayer != null) {
						oldPlayer.release();
					}
					MediaPlayer mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						// 设置播放的音频源
						mediaPlayer.setDataSource(msg.attachmentUrl);
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										holder1.ll_img
												.setOnClickListener(CreateVoiceListener(
														type,
														msg.attachmentUrl,
														holder1.iv_sound_showimg));
									}
								});
						// prepareAsync streams from the URL. Until onPrepared runs, a voice row
						// has no click listener, so a tap before then does nothing.
						mediaPlayer.prepareAsync();
						mapPlay.put(msg.attachmentUrl, mediaPlayer);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					holder1.iv_showimg.setVisibility(View.VISIBLE);
					holder1.iv_sound_showimg.setVisibility(View.GONE);
					try {
						DownloadUtil.loadImage(holder1.iv_showimg, msg.attachmentUrl,
								R.drawable.defaultloadimg,
								R.drawable.defaultloadimg,
								R.drawable.defaultloadimg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Tapping an image opens the pager on a one-element array holding this URL.
					holder1.ll_img
							.setOnClickListener(CreateListener(msg.attachmentUrl));
				}
			} else {
				holder1.msg.setVisibility(View.VISIBLE);
				holder1.ll_img.setVisibility(View.GONE);
				// Text rows show replyContent with leading and trailing spaces removed.
				holder1.msg.setText(msg.replyContent.trim());
			}
			return view;
		}
	}

	// mp3
	public View.OnClickListener CreateVoiceListener(final String type,
			final String url, final ImageView iv_showimg) {

		// Stops the previous voice, rewinding it to 0 and resetting its icon for its side. The
		// clicked icon is then swapped to an animation drawable, recorded in vp, and played from
		// mapPlay's player for this URL.
		return new View.OnClickListener() {
			@Override
			final public void onClick(View paramView) {
				if (vp.mediaPlayer != null) {
					vp.mediaPlayer.pause();
					vp.mediaPlayer.seekTo(0);
					vp.animationDrawable.stop();
					if ("D".equals(vp.type)) {
						vp.iv_showimg
								.setImageResource(R.drawable.voice_right_p3);
					} else {
						vp.iv_showimg
								.setImageResource(R.drawable.voice_left_p3);
					}
				}
				if ("D".equals(type)) {
					iv_showimg
							.setImageResource(R.drawable.voice_play_right);
				} else {
					iv_showimg.setImageResource(R.drawable.voice_play_left);
				}
				// The cast relies on voice_play_right and voice_play_left being animation
				// drawables.
				final AnimationDrawable animationDrawable = (AnimationDrawable) iv_showimg
						.getDrawable();
				vp.animationDrawable = animationDrawable;
				vp.mediaPlayer = mapPlay.get(url);
				vp.iv_showimg = iv_showimg;
				vp.type = type;

				try {
					vp.mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer arg0) {
									// When playback ends, the animation stops and the icon returns
									// to its still image.
									animationDrawable.stop();
									if ("D".equals(type)) {
										iv_showimg
												.setImageResource(R.drawable.voice_right_p3);
									} else {
										iv_showimg
												.setImageResource(R.drawable.voice_left_p3);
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
	}

	public View.OnClickListener CreateListener(final String url) {
		return new View.OnClickListener() {
			@Override
			final public void onClick(View paramView) {
				// ImagePagerActivity reads the URL array and start index under these extra keys.
				Intent intent = new Intent(TalkListActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
						new String[] { url });
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
				startActivity(intent);
			}
		};
	}

	/**
	 * Holds each row's views so the final listeners in getView can reach them later.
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
	 * Used for both voice files and images. It shows a progress dialog and tags the upload with
	 * the order number as businessId, then posts the returned URL as a reply.
	 */
	private void uploadImageAsyn(String path) {
		Log.d("msg", "path:" + path);
		DialogUtil.showProgress(this);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uploadAttachmentDto.uploadAttachment.businessId",
				mOrderNo);
		params.put("uploadAttachmentDto.uploadAttachment.businessType", "A");
		File file = new File(path);
		if (file.exists()) {
			Log.d("msg", "文件存在");
		}
		// The whole file is read into memory here, on the calling thread, before the upload thread
		// starts.
		final FormFile f = new FormFile(file.getName(),
				FileDataUtil.getBytesFromFile(file), "upload", null);
		new Thread() {
			File4Json f4j;

			public void run() {
				FormFile[] arr = new FormFile[] { f };
				try {
					// 上传文件部分，把返回的json数据转成javabean
					f4j = AskExpertService.getInstance().postFile(params,
							arr);
				} catch (Exception e) {
					// Any exception becomes a failed result, so the UI step always has a non-null
					// f4j to test.
					f4j = new File4Json();
					f4j.success = false;
					f4j.msg = e.getMessage();
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						if (f4j.success) {
							postMessages(f4j.data.uploadAttachmentUrl);
							Log.d("msg", f4j.data.uploadAttachmentUrl);
						} else {
							showToast("文件上传失败!");
						}
					}
				});
			}
		}.start();
	}

	// 图库显示
	private void showSelectDialog() {
		// Choice 0 opens the gallery and 1 the camera. Both are answered in onActivityResult.
		CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(this).setTitle("发送图片消息")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCurrentPhotoFile = new File(mPhoto_camera_path,
								mPhoto_name_temp);
						if (mCurrentPhotoFile.exists()) {
							mCurrentPhotoFile.delete();
						}
						switch (which) {
						case 0:
							Intent intentPick = new Intent(Intent.ACTION_PICK,
									null);
							intentPick.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intentPick, REQUEST_CODE_IMAGE);
							break;
						case 1:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes full size to the temp file; the
							// REQUEST_CODE_CAMERA branch scales it.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(mCurrentPhotoFile));
							startActivityForResult(intent, REQUEST_CODE_CAMERA);
							break;
						default:
							dialog.cancel();
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only RESULT_OK is handled, and only for gallery and camera codes, so a cancelled pick
		// does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IMAGE:
				Uri img_uri = intent.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The gallery returns a content Uri; the DATA column gives the file path that
				// BitmapUtil reads.
				Cursor cursor = managedQuery(img_uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				if (photo != null) {
					photo.recycle();
				}
				String nowFilePath = mPhoto_camera_path + "/" + createJpgFileName();
				// BitmapUtil is given the source path, the output path and 480 and 720, and writes
				// the new jpg. The preview is shown only when it returns a bitmap.
				photo = BitmapUtil.getSmallBitmap(path, nowFilePath, 480, 720);
				if (photo != null) {
					// 转图片，并进行确认（及在确认之前，图片文件已经生成）
					sureIsSend(photo, nowFilePath);

				}

				break;
			case REQUEST_CODE_CAMERA:
				try {
					if (photo != null && !photo.isRecycled()) {
						photo.recycle();
						System.gc();
					}
					// nowFilePath, declared in the gallery case, is in scope for the whole switch
					// block, so this case only assigns it.
					nowFilePath = mPhoto_camera_path + "/" + createJpgFileName();
					photo = BitmapUtil.getSmallBitmap(
							mCurrentPhotoFile.getPath(), nowFilePath, 480, 720);
					if (photo != null) {
						// 转图片，并进行确认（及在确认之前，图片文件已经生成）
						sureIsSend(photo, nowFilePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Asks the system crop activity for a square 320×320 crop, with the bitmap returned in the
	 * result intent, under REQUEST_CODE_RESULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_RESULT);
	}

	/**
	 * 生成文件名称
	 * 
	 * @return
	 */
	private String createJpgFileName() {
		// Names are phone, underscore and a second-resolution timestamp, so two pictures made in
		// the same second get the same name.
		String picName = getCurrUserICare().phone
				+ "_"
				+ DateUtil.getNowDateTime("yyyyMMddHHmmss") + ".jpg";
		LogMe.d(picName);
		return picName;
	}

	/**
	 * 生成语音文件名称
	 * 
	 * @return
	 */
	private String createVoiceName() {
		// Same pattern as createJpgFileName but without an extension.
		String picName = getCurrUserICare().phone + "_"
				+ DateUtil.getNowDateTime("yyyyMMddHHmmss");
		LogMe.d(picName);
		return picName;
	}

	/**
	 * 转图片，并进行确认（及在确认之前，图片文件已经生成）
	 * 
	 * @param photo
	 *            image bitmap
	 * @param path
	 *            image 完整路径（包含路径、名称、后缀）
	 */
	@SuppressLint("NewApi")
	public void sureIsSend(Bitmap photo, final String path) {
		// Shows the scaled picture full screen with cancel and confirm. Confirm uploads the file
		// already written at path; cancel only closes the dialog and leaves the file on disk.
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View imgEntryView = factory.inflate(R.layout.dialog_photo_sure, null);
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		dialog.setTitle("确认图片选择");

		LinearLayout ll_showbutton = (LinearLayout) imgEntryView
				.findViewById(R.id.ll_showbutton);
		// Alpha 100 of 255 makes the button bar translucent over the picture.
		ll_showbutton.getBackground().setAlpha(100);
		ImageView img = (ImageView) imgEntryView
				.findViewById(R.id.large_image);
		TextView tv_cancle = (TextView) imgEntryView.findViewById(R.id.tv_cancle);
		TextView tv_sure = (TextView) imgEntryView.findViewById(R.id.tv_sure);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.cancel();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, releases the cached players before the
		// activity finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// 释放所有语音播放器
			for (String key : mapPlay.keySet()) {
				mapPlay.get(key).release();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Waits 15 s, then while imFlag stays false, runs loadOrderAttachment on the UI thread every
	 * 10 s. If imFlag is true after the wait, the thread ends without polling.
	 */
	public void refreshImFalse() {
		new Thread() {
			public void run() {
				try {
					sleep(15 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				while (!imFlag) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadOrderAttachment();
						}
					});
					try {
						sleep(10 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Error code 200 with a non-null PersonInfo sets imFlag true and stops polling. Any other
	 * outcome sets it false, so the order is reloaded by polling.
	 */
	public void getPersonInfo(String userName) {
		ECDevice.getPersonInfo(userName,
				new ECDevice.OnGetPersonInfoListener() {
					@Override
					public void onGetPersonInfoComplete(ECError e, PersonInfo p) {
						if (e.errorCode == 200 && p != null) {
							imFlag = true;
						} else {
							imFlag = false;
						}
					}
				});

	}
}
