/*
 * Receives the date chosen in the date dialog, writes it into the picker's reminderTime, and
 * redraws the date, time and offset buttons.
 */
package com.britenex.torlerix.mod.alarm;

import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.utils.DateUtils2;

class DatePickedListener implements DateSetListener {

	final AlarmPickr pickr;

	DatePickedListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int month, int day) {
		// Hour and minute are passed as -1, the reverse of TimePickedListener, which passes -1 for
		// the date fields.
		pickr.reminderTime = DateUtils2.setDateTime(pickr.reminderTime, year, month, day, -1, -1);
		pickr.updateDisplay();
	}

	/**
	 * Cancelling the dialog leaves reminderTime as it was.
	 */
	@Override
	public void onCancel() {

	}
}
