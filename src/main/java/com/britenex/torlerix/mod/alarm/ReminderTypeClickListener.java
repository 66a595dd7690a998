/*
 * Stores the type picked in the type dialog as the picker's typeIndex and shows its name on the
 * type button. The dialog stays open until its Close button is pressed.
 */
package com.britenex.torlerix.mod.alarm;

import android.content.DialogInterface;

class ReminderTypeClickListener implements DialogInterface.OnClickListener {

	final AlarmPickr pickr;

	ReminderTypeClickListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pickr.typeIndex = which;
		pickr.typeButton.setText(pickr.scheduler.reminderTypes[pickr.typeIndex]);
	}
}
