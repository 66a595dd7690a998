/*
 * Second step of the bulk date-time change. It sets hour and minute on the date chosen in
 * BulkDateListener, or uses zero when cleared, and then starts the time-update confirmation with
 * action 24.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class BulkTimeListener implements TimeSetListener {
	final ListExpnItem item;
	BulkTimeListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onTimeSet (int hourOfDay, int minOfHour) {
		// bulkTime already holds the date from BulkDateListener, so -1 is passed here for year,
		// month and day.
		item.bulkTime = DateUtils2.setDateTime(item.bulkTime, -1, -1, -1, hourOfDay, minOfHour);
		item.bulkAction = 24;
		item.confirmBulkUpdate();
	}
	@Override public void onTimeCleared () {
		item.bulkTime = 0;
		item.bulkAction = 24;
		item.confirmBulkUpdate();
	}
}
