/*
 * Creates SoundPool instances and plays sounds through them. It uses the Builder API on SDK 21 and
 * later and the older constructor below that. initMusic replaces the shared static mSoundPool on
 * each call, so a sound id it returns is valid only until the next call. playSound plays only when
 * the hasMusic preference in user_info is true, which is the default when unset.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundUtil {
	/**
	 * Shared pool owned by initMusic; the sound ids initMusic returns belong to this pool, not to
	 * pools from initSound.
	 */
	public static SoundPool mSoundPool =null;
	public static SoundPool initSound() {
		SoundPool sp = null;
		if (Build.VERSION.SDK_INT >= 21) {
			SoundPool.Builder build = new SoundPool.Builder();
			AudioAttributes attr = new AudioAttributes.Builder()
					.setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
			// Allows up to four simultaneous streams on the music stream type.
			sp = build.setMaxStreams(4).setAudioAttributes(attr).build();
		} else {
			sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		}
		return sp;
	}
	@SuppressWarnings("deprecation")
	public static int initMusic(Context context,int resId,int mode,String fdstr) throws Exception {
		int source = 0;
		if (mSoundPool != null) {
			// The previous pool is released first, which invalidates every sound id loaded into
			// it.
			mSoundPool.release();
		}
		if (Build.VERSION.SDK_INT >= 21) {
			SoundPool.Builder bulider = new SoundPool.Builder();
			bulider.setMaxStreams(2);
			AudioAttributes.Builder attrBuild = new AudioAttributes.Builder();
			attrBuild.setLegacyStreamType(AudioManager.STREAM_MUSIC);
			bulider.setAudioAttributes(attrBuild.build());
			mSoundPool = bulider.build();
		} else {
			// Below SDK 21 this pool uses the system stream, while the SDK 21 path uses the music
			// stream type.
			mSoundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		}
		// Mode 1 loads a raw resource by resId; any other mode opens fdstr from assets and ignores
		// resId.
		if(mode ==1){
			source = mSoundPool.load(context, resId, 1);
		}
		else{
		
			AssetFileDescriptor fd = context.getAssets().openFd(fdstr);
			try {
				source = mSoundPool.load(fd, 1);
			} finally {
				// The descriptor is closed after load returns, even when load throws; an openFd
				// failure propagates to the caller.
				fd.close();
			}
			
		}
		
		// SoundPool loads asynchronously, so the returned id may not be playable until loading
		// finishes.
		return source;
	}
	public static int loadSound(Context context, SoundPool sp, int resSoundId) {
		return sp.load(context, resSoundId, 1);
	}

	public static void playSound(Context context, SoundPool sp, int sound) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		boolean hasMusic = sharedPreferences.getBoolean("hasMusic", true);
		if (hasMusic) {
			// Both channels play at 0.1 volume, with priority 0, no loop and normal rate.
			sp.play(sound, 0.1f, 0.1f, 0, 0, 1);
		}
	}
}
