/*
 * View click listener that asks the date-time format screen to open its time dialog through
 * showTimeDialog.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class TimeButtonClickListener implements
		android.view.View.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	TimeButtonClickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(View view) {
		dateTimeFormatScreen.showTimeDialog();
	}
};
