/*
 * Click handler for a list dialog: it stores the tapped position as the screen's distanceIndex,
 * then has the screen refresh its button texts.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class DistanceFormatPickListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	DistanceFormatPickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dateTimeFormatScreen.distanceIndex = which;
		dateTimeFormatScreen.updateButtonTexts();
	}
};
