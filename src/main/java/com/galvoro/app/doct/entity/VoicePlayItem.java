/*
 * Bundles an Android MediaPlayer, an ImageView, an AnimationDrawable and a type string so they can
 * be passed around as one item.
 */
package com.galvoro.app.doct.entity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

public class VoicePlayItem {
	public MediaPlayer mediaPlayer;
	public ImageView iv_showimg;
	public String type;
	public AnimationDrawable animationDrawable;
	 
}
