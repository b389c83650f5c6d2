/*
 * On a player error, stops all tracked playback; returning false lets MediaPlayer go on to call
 * its completion listener.
 */
package com.priberio.util;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	MediaUtil mediaUtil;

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		mediaUtil.stopAll();
		return false;
	}
}
