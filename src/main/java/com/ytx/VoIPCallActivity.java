/*
 * Drives one outgoing call. onCreate reads the call type, number and order data from the intent
 * and has VoIPCallHelper place the call, which routes that call's events back to onCallEvents.
 * Answering starts the timer and records the answer; a failure or release reports the final status
 * in the background and closes the screen. Hanging up only asks the SDK to release the call, and
 * the screen waits for the released event before closing.
 */
package com.ytx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.DateUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UpdateMsgStatus;
import com.galvoro.app.doct.entity.UpdateVideoStatus;
import com.galvoro.app.doct.service.OrderProcessService;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Outgoing call screen (VideoActivity is the same for video calls): calls the patient and shows the
 * call state. When the patient answers, the start time goes to the order (upVideo, flag Y); when
 * the call ends, the call record videoId gets status 3 (已接听) or 1 (未接听) and the screen closes.
 */
public class VoIPCallActivity extends Activity implements ECVoIPCallManager.OnVoIPListener {

	private String mCallId;
	private String mVideoId;
	private String mDoctName;
	private UpdateVideoStatus mUpVideo;
	/**
	 * Set only by the answered event and read at release, where it picks status 3 over 1.
	 */
	private boolean mAnswered = false;
	private TextView mCallStatus;
	private Chronometer mChronometer;

	protected int getLayoutId() {
		return R.layout.ec_call_interface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		Intent intent = getIntent();
		mVideoId = intent.getStringExtra("videoId");
		mDoctName = intent.getStringExtra("doctName");
		// May be null, and then nothing is reported when the patient answers.
		mUpVideo = (UpdateVideoStatus) intent.getSerializableExtra("upVideo");
		((TextView) findViewById(R.id.layout_call_name)).setText(intent.getStringExtra("patientName"));
		mCallStatus = (TextView) findViewById(R.id.call_status);
		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		findViewById(R.id.layout_call_release).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hangUp();
			}
		});
		mCallStatus.setText("正在呼叫…");
		// onCallEvents compares each event against the id returned here.
		mCallId = VoIPCallHelper.makeCall(
				(ECVoIPCallManager.CallType) intent.getSerializableExtra("com.ccp.phone.call_type"),
				intent.getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER"), this);
	}

	/**
	 * Back does not close the screen; it hangs up the same way the release button does.
	 */
	@Override
	public void onBackPressed() {
		hangUp();
	}

	private void hangUp() {
		mCallStatus.setText("正在挂断…");
		VoIPCallHelper.releaseCall(mCallId);
	}

	@Override
	public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
		// Events for other calls are dropped. Once finish() has run, later events are ignored, so
		// the end status is reported at most once per screen.
		if (!call.callId.equals(mCallId) || isFinishing()) {
			return;
		}
		switch (call.callState) {
		case ECCALL_PROCEEDING:
			mCallStatus.setText("正在连接…");
			break;
		case ECCALL_ALERTING:
			mCallStatus.setText("等待对方接听…");
			break;
		case ECCALL_ANSWERED:
			mAnswered = true;
			mCallStatus.setText("通话中");
			// The timer counts from the moment of answering.
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.setVisibility(View.VISIBLE);
			mChronometer.start();
			if (mUpVideo != null) {
				mUpVideo.flag = "Y";
				mUpVideo.videoTime = DateUtil.getNowDateTime(null);
				report(mUpVideo);
			}
			break;
		// There is no break here, so a failed call also runs the release steps below.
		case ECCALL_FAILED:
			Toast.makeText(this, "呼叫失败", Toast.LENGTH_SHORT).show();
		case ECCALL_RELEASED:
			mChronometer.stop();
			UpdateMsgStatus um = new UpdateMsgStatus();
			um.videoId = mVideoId;
			// For example, hanging up while the phone still rings gives status 1, and hanging up
			// after an answer gives 3.
			um.status = mAnswered ? "3" : "1";
			um.doctorName = mDoctName;
			report(um);
			finish();
			break;
		}
	}

	/**
	 * Sends an UpdateVideoStatus or UpdateMsgStatus in the background; the result is only logged.
	 */
	private void report(final Object status) {
		// The service calls run on their own thread; the screen does not wait for them.
		new Thread() {
			public void run() {
				BaseBeanMy b;
				if (status instanceof UpdateVideoStatus) {
					b = OrderProcessService.getInstance().updateVideoStatus((UpdateVideoStatus) status);
				} else {
					b = OrderProcessService.getInstance().updateMsgStatus((UpdateMsgStatus) status);
				}
				Log.d("msg", "通话状态上报：" + b.success + " " + b.msg);
			}
		}.start();
	}
}
