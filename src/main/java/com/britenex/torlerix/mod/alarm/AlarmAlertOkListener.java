package com.britenex.torlerix.mod.alarm;

import android.view.View;

class AlarmAlertOkListener implements View.OnClickListener {

	final AlarmAlert alert;

	AlarmAlertOkListener(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.finish();
	}
}
