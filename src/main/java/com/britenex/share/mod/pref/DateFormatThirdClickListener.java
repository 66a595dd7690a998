package com.britenex.share.mod.pref;

import android.view.View;

class DateFormatThirdClickListener implements
		android.view.View.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	DateFormatThirdClickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(View view) {
		dateTimeFormatScreen.showDistanceDialog();
	}
};
