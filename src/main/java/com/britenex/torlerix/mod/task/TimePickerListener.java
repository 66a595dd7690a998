/*
 * Completes the due date begun by the date picker: hour and minute are set on pickedDate and the
 * result is stored for the selected item. Clearing the time does nothing.
 */
package com.britenex.torlerix.mod.task;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

/**
 * Listener for new time choice
 */
/*package*/ class TimePickerListener implements TimeSetListener
{
	final ListTaskItem item;

	TimePickerListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onTimeSet( int hour, int minute ) {
		// pickedDate must already be set by the date step; date fields passed as -1 are left as
		// they are.
		item.dueDate = DateUtils2.setDateTime( item.pickedDate, -1, -1, -1, hour, minute );
	    item.itemDb.updateL003Inte04( item.selectedId, item.dueDate );
	    item.itemAdapter.refresh();
	}

	@Override
	public void onTimeCleared() {}
}
