/*
 * Stores the picked entry as the screen's timeFormatIndex and refreshes the button texts to match.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class TimeFormatPickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	TimeFormatPickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is stored unchecked. For example, 1 for the second list entry, while a button
		// press would store a negative value.
		dateTimeFormatScreen.timeFormatIndex = which;
		dateTimeFormatScreen.updateButtonTexts();
	}
};
