/*
 * Loads the game's sound effects into a SoundPool once and plays them by CandyBalls sound index,
 * at the device's music volume, when sound is enabled.
 */
package com.mivevan.candyballs;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private SoundPool soundPool;
	private int[] sm;
	Context context;

	public SoundManager(Context context){
		this.context = context;
		
		// Up to 4 sounds play at once on the music stream; the quality argument 0 is the default.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Maps CandyBalls sound constants to pool sample ids. load returns an id right away while
		// decoding continues in the background.
		sm = new int[CandyBalls.NUM_SOUNDS];
		
		sm[CandyBalls.SOUND_WON] = soundPool.load(context, R.raw.splash, 1);
		sm[CandyBalls.SOUND_LOST] = soundPool.load(context, R.raw.lose, 1);
		sm[CandyBalls.SOUND_LAUNCH] = soundPool.load(context, R.raw.launch, 1);
		sm[CandyBalls.SOUND_DESTROY] = soundPool.load(context, R.raw.destroy_group, 1);
		sm[CandyBalls.SOUND_REBOUND] = soundPool.load(context, R.raw.rebound, 1);
		sm[CandyBalls.SOUND_STICK] = soundPool.load(context, R.raw.stick, 1);
		sm[CandyBalls.SOUND_NEWROOT] = soundPool.load(context, R.raw.new_root, 1);
	}
	public final void playSound(int sound) {
		if(CandyBalls.getSoundOn()) {	
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Scales playback to the music stream level: 6 of 15 gives 0.4 for both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// Priority 1, loop 0 for a single play, and normal rate 1.0.
			soundPool.play(sm[sound], volume, volume, 1, 0, 1.0f);
		}
	}
	/**
	 * Releases the pool; playSound must not be called afterwards, because the pool and the table
	 * are gone.
	 */
	public final void cleanUp() {
		sm = null;
		context = null;
		soundPool.release();
		soundPool = null;
	}
}
