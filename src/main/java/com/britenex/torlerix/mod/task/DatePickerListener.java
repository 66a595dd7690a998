/*
 * Handles the date dialog. A picked date is held in pickedDate and the time picker is opened next,
 * while clearing the date stores 0 as the selected item's due date at once.
 */
package com.britenex.torlerix.mod.task;

import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.utils.DateUtils2;

/**
 * Listener for new date choice
 */
/*package*/ class DatePickerListener implements DateSetListener
{
	final ListTaskItem item;

	DatePickerListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onDateSet( DatePickerDialog view, int year, int month, int day ) {
		// Hour and minute are passed as -1 here; TimePickerListener later sets them on pickedDate.
		item.pickedDate = DateUtils2.setDateTime( item.dueDate, year, month, day, -1, -1 );
		item.dateDialog.dismiss();
		item.showTimePicker();
	}

	@Override
	public void onDateCleared() {
		// Clearing writes straight to the database without going through the time step.
		item.dueDate = 0;
	    item.itemDb.updateL003Inte04( item.selectedId, item.dueDate );
	    item.itemAdapter.refresh();
	}
}
