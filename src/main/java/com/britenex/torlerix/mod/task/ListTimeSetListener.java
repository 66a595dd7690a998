/*
 * Applies a picked hour and minute to the selected list's date, with the year, month and day
 * passed as -1, then saves it and requeries the header cursor.
 */
package com.britenex.torlerix.mod.task;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class ListTimeSetListener implements TimeSetListener{
		final ListTaskHeader header;
		
		ListTimeSetListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onTimeSet(int hh, int mm) {
			header.selectedDate = DateUtils2.setDateTime(header.selectedDate,
					-1, -1, -1, hh, mm);
			header.db.updateL003Inte04(header.selectedHeaderId, header.selectedDate);
			header.headerCursor.requery();
		}

		@Override
		public void onTimeCleared() {
		}
	
}
