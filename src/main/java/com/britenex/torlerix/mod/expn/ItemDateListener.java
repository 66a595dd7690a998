/*
 * First step of changing one item's time. A picked date is held in pickedDate and the time dialog
 * follows, while clearing writes time 0 to the item at once and requeries.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class ItemDateListener implements DateSetListener {
	final ListExpnItem item;
	ItemDateListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onDateSet (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) 
	{
		// Starts from the item's stored time. ItemTimeListener then sets hour and minute on
		// pickedDate.
		item.pickedDate = DateUtils2.setDateTime(item.selectedItemTime, year, monthOfYear, dayOfMonth, -1, -1);  // hourOfDay, minOfHour
		item.dateDialog.dismiss();
		item.showTimeDialog();
	}
	@Override public void onDateCleared () {
		item.selectedItemTime = 0;
		// Writes to selectedItemId, which ItemContextMenuListener set when the menu opened.
		item.itemDb.updateL003Inte04(item.selectedItemId, item.selectedItemTime);
		item.itemCursor.requery();
	}
}
