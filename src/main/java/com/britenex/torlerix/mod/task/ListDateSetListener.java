/*
 * Applies a picked calendar date to the selected list's date, saves it, refreshes the header
 * cursor, closes the dialog and then hands control to the activity through onListDateSet.
 */
package com.britenex.torlerix.mod.task;

import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.utils.DateUtils2;

class ListDateSetListener implements DateSetListener {
		final ListTaskHeader header;
		
		ListDateSetListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onDateSet(DatePickerDialog view, int year, int month, int day) {
			// Hour and minute are passed as -1 here, mirroring the time listener, which passes -1
			// for the date parts.
			header.selectedDate = DateUtils2.setDateTime(header.selectedDate,  
					year, month, day, -1, -1);
			header.db.updateL003Inte04(header.selectedHeaderId, header.selectedDate);
			header.headerCursor.requery();
			header.dateDialog.dismiss();
			header.onListDateSet();
		}

		@Override
		public void onDateCleared() {
		}
	
}
