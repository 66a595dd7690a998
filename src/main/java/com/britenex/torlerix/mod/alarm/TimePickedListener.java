/*
 * Receives the hour and minute chosen in the time dialog, writes them into the picker's
 * reminderTime, and redraws the buttons.
 */
package com.britenex.torlerix.mod.alarm;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class TimePickedListener implements TimeSetListener {

	final AlarmPickr pickr;

	TimePickedListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		// Year, month and day are passed as -1, the reverse of DatePickedListener, which passes -1
		// for hour and minute.
		pickr.reminderTime = DateUtils2.setDateTime(pickr.reminderTime, -1, -1, -1, hourOfDay, minute);
		pickr.updateDisplay();
	}

	/**
	 * Cancelling the dialog leaves reminderTime as it was.
	 */
	@Override
	public void onCancel() {

	}

}
