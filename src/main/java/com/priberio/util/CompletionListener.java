/*
 * When playback completes, calls stopAll on mediaUtil, which must be set first.
 */
package com.priberio.util;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	MediaUtil mediaUtil;

	@Override
	public void onCompletion(MediaPlayer player) {
		mediaUtil.stopAll();
	}
}
