/*
 * Second step of changing one item's time. It sets hour and minute on the date from
 * ItemDateListener, or uses 0 when cleared, saves the result for selectedItemId with
 * updateL003Inte04 and requeries so that the row shows it.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class ItemTimeListener implements TimeSetListener {
	final ListExpnItem item;
	ItemTimeListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onTimeSet (int hourOfDay, int minOfHour) 
	{
		// Builds from pickedDate rather than selectedItemTime, so the date picked in the first
		// step is kept.
		item.selectedItemTime = DateUtils2.setDateTime(item.pickedDate, -1, -1, -1, hourOfDay, minOfHour);
		item.itemDb.updateL003Inte04(item.selectedItemId, item.selectedItemTime);
		item.itemCursor.requery();
	}
	@Override public void onTimeCleared () {
		item.selectedItemTime = 0;
		item.itemDb.updateL003Inte04(item.selectedItemId, item.selectedItemTime);
		item.itemCursor.requery();
	}
}
