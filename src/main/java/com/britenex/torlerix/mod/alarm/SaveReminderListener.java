/*
 * Set-button handler that saves the reminder, then closes the picker whether or not the save was
 * accepted.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class SaveReminderListener implements View.OnClickListener {

	final AlarmPickr pickr;

	SaveReminderListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.saveReminder();
		pickr.finish();
	}
}
