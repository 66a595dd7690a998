/*
 * View click listener that makes the date-time format screen open its distance dialog through
 * showDistanceDialog.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class DistanceButtonClickListener implements
		android.view.View.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	DistanceButtonClickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(View view) {
		dateTimeFormatScreen.showDistanceDialog();
	}
};
