/*
 * Callback for recorder state changes and for errors reported by number.
 */
package com.britenex.share.mod.recorder;

public interface RecorderStateListener {
	void onStateChanged(int state);
	void onError(int what);
}
