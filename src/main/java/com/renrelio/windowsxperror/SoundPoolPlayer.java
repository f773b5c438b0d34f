/*
 * Wraps a SoundPool of up to four streams, preloads the error sound in the constructor, and maps
 * its resource id to the pool's sample id.
 */
package com.renrelio.windowsxperror;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPoolPlayer {
	private SoundPool mShortPlayer= null;//declarasi variabel sound
	private HashMap mSounds = new HashMap();//declarasi variabel hash
	
	public SoundPoolPlayer(Context pContext)
	{//start constructor sound
		// setup Soundpool
		this.mShortPlayer = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSounds.put(R.raw.error_sound, this.mShortPlayer.load(pContext, R.raw.error_sound, 1));		
	}

	public void playShortResource(int piResource) {
		// Only ids loaded in the constructor may be passed; an unknown id returns null, which
		// fails on unboxing.
		int iSoundId = (Integer) mSounds.get(piResource);
		this.mShortPlayer.play(iSoundId, 0.99f, 0.99f, 0, 0, 1);
	}

	public void release() {
		// Cleanup 
		this.mShortPlayer.release();
		// After release the field is null, so play must not be called again.
		this.mShortPlayer = null;
	}
}
