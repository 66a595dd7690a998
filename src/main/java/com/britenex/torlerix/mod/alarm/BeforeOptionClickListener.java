/*
 * Applies the option chosen in the "before" dialog to the picker and refreshes the display.
 */
package com.britenex.torlerix.mod.alarm;

import android.content.DialogInterface;

class BeforeOptionClickListener implements DialogInterface.OnClickListener {

	final AlarmPickr pickr;

	BeforeOptionClickListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pickr.beforeIndex = which;
		// The offset is subtracted from the current reminderTime, so each pick moves the time back
		// again from wherever it stands.
		pickr.reminderTime = pickr.reminderTime - AlarmScheduler.REMINDER_OFFSETS[pickr.beforeIndex];
		pickr.updateDisplay();
	}
}
