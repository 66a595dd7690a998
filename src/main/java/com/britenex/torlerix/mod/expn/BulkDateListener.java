/*
 * First step of the bulk date-time change. A picked date is merged into bulkTime and the time
 * dialog follows, while clearing the date goes straight to confirmation with a zero time.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class BulkDateListener implements DateSetListener {
	final ListExpnItem item;
	BulkDateListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onDateSet (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) 
	{
		// Starts from selectedItemTime and passes -1 for hour and minute, which BulkTimeListener
		// sets afterwards from the time dialog.
		item.bulkTime = DateUtils2.setDateTime(item.selectedItemTime, year, monthOfYear, dayOfMonth, -1, -1);  // hourOfDay, minOfHour
		item.bulkDateDialog.dismiss();
		item.showBulkTimeDialog();
	}
	@Override public void onDateCleared () {
		// A cleared date gives bulkTime 0 with action 24, the value ItemUpdateConfirmListener
		// applies through updateAllTimes.
		item.bulkTime = 0;
		item.bulkAction = 24;
		item.confirmBulkUpdate();
	}
}
