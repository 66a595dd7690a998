package com.britenex.share.mod.pref;

import android.view.View;

class DateFormatFirstClickListener implements
		android.view.View.OnClickListener {
	final PrefDateTimeFormat dateTimeFormatScreen;
	DateFormatFirstClickListener(PrefDateTimeFormat prefDateTimeFormat) {
		dateTimeFormatScreen = prefDateTimeFormat;
	}

	@Override
	public void onClick(View view) {
		dateTimeFormatScreen.showDateDialog();
	}
};
