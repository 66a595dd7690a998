/*
 * Click handler that opens the alarm's entry from the alert and then closes the alert screen.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class AlarmAlertViewListener implements View.OnClickListener {

	final AlarmAlert alert;

	AlarmAlertViewListener(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.openEntry();
		alert.finish();
	}

}
