/*
 * Second step of changing a list's time. It sets hour and minute on the date ListDateListener
 * already saved, writes the result for selectedListId and requeries. Clearing the time leaves the
 * stored value as it is.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class ListTimeListener implements TimeSetListener {
	final ListExpnHeader header;
	ListTimeListener (ListExpnHeader header) {this.header = header;}
	@Override
	public void onTimeSet (int hourOfDay, int minOfHour)
	{
		header.selectedListTime = DateUtils2.setDateTime(header.selectedListTime, -1, -1, -1, hourOfDay, minOfHour);  // hourOfDay, minOfHour
		header.listDb.updateL003Inte04(header.selectedListId, header.selectedListTime);
		header.listCursor.requery();
	}
	@Override
	public void onTimeCleared () {

	}
}
