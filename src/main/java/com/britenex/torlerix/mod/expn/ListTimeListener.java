package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class ListTimeListener implements TimeSetListener {
	final ListExpnHeader y;
	ListTimeListener (ListExpnHeader y) {this.y = y;}
	@Override
	public void onTimeSet (int hourOfDay, int minOfHour)
	{
		y.selectedListTime = DateUtils2.setDateTime(y.selectedListTime, -1, -1, -1, hourOfDay, minOfHour);  // hourOfDay, minOfHour
		y.listDb.updateL003Inte04(y.selectedListId, y.selectedListTime);
		y.listCursor.requery();
	}
	@Override
	public void onTimeCleared () {

	}
}
