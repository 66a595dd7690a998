package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class ItemDateListener implements DateSetListener {
	final ListExpnItem y;
	ItemDateListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onDateSet (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) 
	{
		y.pickedDate = DateUtils2.setDateTime(y.selectedItemTime, year, monthOfYear, dayOfMonth, -1, -1);  // hourOfDay, minOfHour
		y.dateDialog.dismiss();
		y.showTimeDialog();
	}
	@Override public void onDateCleared () {
		y.selectedItemTime = 0;
		y.itemDb.updateL003Inte04(y.selectedItemId, y.selectedItemTime);
		y.itemCursor.requery();
	}
}
