/*
 * Wraps one SoundPool that plays one stream at a time on the music stream: load turns a raw
 * resource into an id, and play starts it. soundPool is package-visible so tests can inspect its
 * playbacks.
 */
package com.garvemex.screenserver;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Loads short sounds from res/raw and plays them through one SoundPool.
 */
public class SoundManager {
	private final Context context;
	final SoundPool soundPool;

	@SuppressWarnings("deprecation")
	public SoundManager(Context context) {
		this.context = context;
		// SoundPool.Builder needs API 21; the app starts at 17.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Returns the id that play takes.
	 */
	public int load(int rawResId) {
		return soundPool.load(context, rawResId, 1);
	}

	public void play(int soundId) {
		soundPool.play(soundId, 1F, 1F, 1, 0, 1F);
	}
}
