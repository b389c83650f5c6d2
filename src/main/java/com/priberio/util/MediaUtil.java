/*
 * Tracks voice playbacks as PlayView entries and stops them all at once. stopAll stops and
 * releases each entry's player and resets its image background to one of two fixed drawables. It
 * then empties the list, and it is synchronized so that concurrent calls on the same instance do
 * not interleave over the list.
 */
package com.priberio.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.valreza.jiazi.R;

import java.util.ArrayList;

/**
 * 系统资源管理器
 */
public class MediaUtil {

	private static MediaUtil instance = null;

	private ArrayList<PlayView> playViews = new ArrayList<PlayView>();

	private AnimationDrawable animation = null;

	public synchronized void stopAll(){
		if (playViews.size() > 0) {
			PlayView playView = null;
			for (int i = 0; i < playViews.size(); i++) {
				playView = playViews.get(i);
				if (playView.player != null) {
					playView.player.stop();
					// After release a player can't be reused, which is why the entries are dropped
					// below.
					playView.player.release();
				}
				// Direction 0 picks the chatfrom drawable; any other value picks the chatto one.
				if (playView.direction == 0) {
					playView.imageView.setBackgroundResource(R.drawable.chatfrom_voice_playing_f3);
				} else {
					playView.imageView.setBackgroundResource(R.drawable.chatto_voice_playing_f3);
				}
			}
		}
		// The list is cleared even when it was already empty.
		playViews.clear();
	}

	class PlayView {
		private MediaPlayer player;
		private int direction;
		private ImageView imageView;
	}
}
