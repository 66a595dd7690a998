package com.britenex.share.mod.pref;

import android.view.View;

class DateFormatSecondClickListener implements
		android.view.View.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	DateFormatSecondClickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(View view) {
		dateTimeFormatScreen.showTimeDialog();
	}
};
