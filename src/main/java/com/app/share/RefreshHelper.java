package com.app.share;

import android.content.Context;

import com.torlerix.data.MyApp;

/**
 * Applies changed format settings at once: the application re-reads them as it does at start.
 */
public class RefreshHelper {
	private final Context context;

	public RefreshHelper(Context context) {
		this.context = context;
	}

	public void refresh(boolean reload) {
		if (reload) ((MyApp) context.getApplicationContext()).loadPreferences();
	}
}
