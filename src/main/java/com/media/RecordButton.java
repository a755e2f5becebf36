/*
 * Press-and-hold voice recorder button. onTouchEvent maps down, up and cancel to startRecord,
 * finishRecord and cancelRecord. The recorder field is non-null only while recording, and
 * stopRecord checks it, so after a failed start the release does nothing. While recording, a
 * Handler polls the microphone amplitude every 200 ms to swap the level image. setSavePath must be
 * called before the first press, because the output name is built there.
 */
package com.media;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvoro.app.doct.R;

import java.io.File;

/**
 * Press and hold to record a voice message to the save path + ".mp3" (AAC in MPEG-4; the chat screens show
 * attachments named .mp3 as voice); a dialog shows the microphone level. Releasing reports the file and its
 * length in seconds to the listener; a recording under a second, or one whose touch is cancelled, is deleted
 * and not reported.
 */
public class RecordButton extends Button {

	/**
	 * Minimum recording length in milliseconds.
	 */
	private static final int MIN_INTERVAL_TIME = 1000;
	/**
	 * Level images from quietest to loudest; the amplitude picks the index.
	 */
	private static final int[] MIC_LEVELS = { R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4,
			R.drawable.mic_5 };

	private String mFileName;
	private OnFinishedRecordListener finishedListener;
	private MediaRecorder recorder;
	private long startTime;
	private Dialog recordIndicator;
	private ImageView micView;
	private final Handler volumeHandler = new Handler();
	private final Runnable volumeUpdate = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				// Scales the peak amplitude since the last poll into 0..3. For example, 20000 * 4
				// / 32768 = 2 selects mic_4, and 32767 gives 3; the min keeps the index inside the
				// array.
				int level = recorder.getMaxAmplitude() * MIC_LEVELS.length / 32768;
				micView.setImageResource(MIC_LEVELS[Math.min(level, MIC_LEVELS.length - 1)]);
				// Reschedules itself until the recorder is nulled; stopRecord also removes any
				// pending poll.
				volumeHandler.postDelayed(this, 200);
			}
		}
	};

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// stopRecord restores this label after each recording.
		setText("按住 说话");
	}

	public void setSavePath(String path) {
		// Every press records to this one name, overwriting the previous file, until the path is
		// set again.
		mFileName = path + ".mp3";
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_UP:
			finishRecord();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelRecord();
			break;
		}
		// Consuming every event keeps the button receiving UP or CANCEL after a DOWN.
		return true;
	}

	private void startRecord() {
		startTime = System.currentTimeMillis();
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: source, format, encoder, output file, then prepare
		// and start.
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(mFileName);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
			return;
		}
		setText("松开 结束");
		micView = new ImageView(getContext());
		micView.setImageResource(MIC_LEVELS[0]);
		recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
		recordIndicator.setContentView(micView);
		recordIndicator.show();
		volumeHandler.postDelayed(volumeUpdate, 200);
	}

	/** Stops the recorder; returns false when nothing was being recorded. */
	private boolean stopRecord() {
		if (recorder == null) {
			return false;
		}
		// stop throws a RuntimeException when no valid audio was captured, such as after a very
		// short press. The exception is swallowed so that release and the UI reset still run.
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		volumeHandler.removeCallbacks(volumeUpdate);
		recordIndicator.dismiss();
		setText("按住 说话");
		return true;
	}

	private void finishRecord() {
		if (!stopRecord()) {
			return;
		}
		// Length in milliseconds, reported as whole seconds truncated; for example, 2900 ms gives
		// 2.
		long intervalTime = System.currentTimeMillis() - startTime;
		if (intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			// A recording shorter than one second is deleted and not reported to the listener.
			new File(mFileName).delete();
			return;
		}
		if (finishedListener != null) {
			finishedListener.onFinishedRecord(mFileName, (int) (intervalTime / 1000));
		}
	}

	private void cancelRecord() {
		if (stopRecord()) {
			// The file is deleted only if a recording was actually running.
			new File(mFileName).delete();
		}
	}

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath, int time);
	}
}
