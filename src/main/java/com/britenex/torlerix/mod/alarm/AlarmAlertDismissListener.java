/*
 * Click handler for the alarm alert screen that closes it by finishing the alert activity, with no
 * other action.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class AlarmAlertDismissListener implements View.OnClickListener {

	final AlarmAlert alert;

	AlarmAlertDismissListener(AlarmAlert alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.finish();
	}
}
