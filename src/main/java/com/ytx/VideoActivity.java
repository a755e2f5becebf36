package com.ytx;

import com.galvoro.app.doct.R;

/**
 * Outgoing video call screen: VoIPCallActivity with the video layout.
 */
public class VideoActivity extends VoIPCallActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.ec_video_call;
	}
}
