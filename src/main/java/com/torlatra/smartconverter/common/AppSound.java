package com.torlatra.smartconverter.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.torlatra.smartconverter.R;

public class AppSound {
	private static MediaPlayer mpBtn;
	public static boolean SOUND_STATUS;
	/**
	 * Must be constructed before Beep runs with sound on; each construction releases the shared
	 * player and replaces it.
	 */
	public AppSound(Context vContext) {
		if(mpBtn!=null) mpBtn.release();
		mpBtn=MediaPlayer.create(vContext, R.raw.beep);
		mpBtn.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mpBtn.setLooping(false);
	}
	public static void Beep(){
	if(SOUND_STATUS){
		if(mpBtn.isPlaying()){
			// Rewind instead of stop(), which would require prepare() before start()
			mpBtn.pause();
			mpBtn.seekTo(0);
		}
			mpBtn.start();
		}
	}
}
