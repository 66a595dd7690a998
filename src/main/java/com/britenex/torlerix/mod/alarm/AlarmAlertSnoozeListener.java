/*
 * Click handler that snoozes the alarm through the alert and then closes the alert screen.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class AlarmAlertSnoozeListener implements View.OnClickListener {

	final AlarmAlert alert;

	AlarmAlertSnoozeListener(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.snooze();
		alert.finish();
	}
}
