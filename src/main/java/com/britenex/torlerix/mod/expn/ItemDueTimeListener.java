package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class ItemDueTimeListener implements TimeSetListener {
	final ListExpnItem y;
	ItemDueTimeListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onTimeSet (int hourOfDay, int minOfHour) {
		y.bulkTime = DateUtils2.setDateTime(y.bulkTime, -1, -1, -1, hourOfDay, minOfHour);
		y.bulkAction = 24;
		y.confirmBulkUpdate();
	}
	@Override public void onTimeCleared () {
		y.bulkTime = 0;
		y.bulkAction = 24;
		y.confirmBulkUpdate();
	}
}
