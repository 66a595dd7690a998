/*
 * View click listener that asks the date-time format screen to open its date dialog through
 * showDateDialog.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class DateButtonClickListener implements
		android.view.View.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	DateButtonClickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(View view) {
		dateTimeFormatScreen.showDateDialog();
	}
};
