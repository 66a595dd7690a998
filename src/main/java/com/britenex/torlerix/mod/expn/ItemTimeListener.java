package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class ItemTimeListener implements TimeSetListener {
	final ListExpnItem y;
	ItemTimeListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onTimeSet (int hourOfDay, int minOfHour) 
	{
		y.selectedItemTime = DateUtils2.setDateTime(y.pickedDate, -1, -1, -1, hourOfDay, minOfHour);
		y.itemDb.updateL003Inte04(y.selectedItemId, y.selectedItemTime);
		y.itemCursor.requery();
	}
	@Override public void onTimeCleared () {
		y.selectedItemTime = 0;
		y.itemDb.updateL003Inte04(y.selectedItemId, y.selectedItemTime);
		y.itemCursor.requery();
	}
}
