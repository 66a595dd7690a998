package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class ListDateListener implements DateSetListener {
	final ListExpnHeader y;
	ListDateListener (ListExpnHeader y) {this.y = y;}
	@Override
	public void onDateSet (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) 
	{
		y.selectedListTime = DateUtils2.setDateTime(y.selectedListTime, year, monthOfYear, dayOfMonth, -1, -1);  // hourOfDay, minOfHour
		y.listDb.updateL003Inte04(y.selectedListId, y.selectedListTime);
		y.listCursor.requery();
		y.dateDialog.dismiss();
		y.showTimeDialog();
	}
	@Override
	public void onDateCleared () {

	}
}
