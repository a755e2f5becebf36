/*
 * Plays the beep once per call, using a fresh MediaPlayer that releases itself when playback
 * completes.
 */
package com.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.galvoro.app.doct.R;

/**
 * Plays the new-message sound.
 */
public class PlayMessageMedia {

	public static void playSound(Context ctx) {
		MediaPlayer player = MediaPlayer.create(ctx, R.raw.beep);
		// MediaPlayer.create returns null when the player cannot be prepared; the sound is then
		// skipped silently.
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
