/*
 * Tracks whether audio is being recorded and owns the recorder and player objects, releasing them
 * on stop, on completion or on a playback error. State moves between idle and recording through
 * setState, which notifies the listener only on a real change. stopRecording also stores the whole
 * seconds elapsed since startTime.
 */
package com.britenex.share.mod.recorder;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

public class AudioRecorderPlayer implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	final public static int STATE_IDLE    = 0;
	final public static int STATE_RECORDING = 1;
	int state;
	int durationSec;
	long startTime;
	
	// Playback and record objects
	MediaRecorder recorder;
	MediaPlayer   player;
	
	// Notify upon state changes
	RecorderStateListener listener;
	
	// Return current amplitude. 
	// Range is zero to Short.MAX_VALUE.
	public int getAmplitude() {
		// Outside recording the recorder can be null after stopRecording, so 0 is returned without
		// touching it.
		if (state != STATE_RECORDING)
			return 0;
		else
			return recorder.getMaxAmplitude();
	}

	public int getState() {
		return state;
	}
	
	public void stopRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
			
			long now = System.currentTimeMillis();
			// Integer division truncates, so 2999 ms counts as 2 seconds.
			durationSec = (int)((now - startTime) / 1000);
			
			setState(STATE_IDLE);
		}
	}

	public void stopPlayback() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			setState(STATE_IDLE);
		}
	}


	public void stopAll() {		
		stopRecording();
		stopPlayback();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Transport error.
		stopAll();
		notifyError(1);
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playing complete.
		stopAll();
	}
	
	private void setState(int newState) {
		if (newState != state) {
			state = newState;
			notifyStateChanged(state);
		}
	}
	
	private void notifyStateChanged(int state) {
		if (listener != null)
			listener.onStateChanged(state);
	}
	
	private void notifyError(int error) {
		if (listener != null)
			listener.onError(error);
	}

}
