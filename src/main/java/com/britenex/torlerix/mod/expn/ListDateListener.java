/*
 * First step of changing a list's time. The picked date is saved to the list at once and then the
 * time dialog opens, while clearing the date does nothing.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class ListDateListener implements DateSetListener {
	final ListExpnHeader header;
	ListDateListener (ListExpnHeader header) {this.header = header;}
	@Override
	public void onDateSet (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) 
	{
		// The date is written before a time is chosen, so the new date stays saved even if no time
		// is set afterwards.
		header.selectedListTime = DateUtils2.setDateTime(header.selectedListTime, year, monthOfYear, dayOfMonth, -1, -1);  // hourOfDay, minOfHour
		header.listDb.updateL003Inte04(header.selectedListId, header.selectedListTime);
		header.listCursor.requery();
		header.dateDialog.dismiss();
		header.showTimeDialog();
	}
	@Override
	public void onDateCleared () {

	}
}
