/*
 * Handles a playback failure of the alarm alert's media player by logging it, then stopping and
 * releasing the player.
 */
package com.britenex.torlerix.mod.alarm;

import android.media.MediaPlayer;

class AlarmAlertErrorListener implements MediaPlayer.OnErrorListener {

	final AlarmAlert alert;

	AlarmAlertErrorListener(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		alert.logger.writeLine("ALR: Error while playing audio 1");

		mp.stop();
		mp.release();
		// The alert's reference is cleared so later code sees that no player is active.
		alert.mediaPlayer = null;

		// Returning true marks the error as handled, so the player does not go on to call its
		// completion listener.
		return true;
	}
}
