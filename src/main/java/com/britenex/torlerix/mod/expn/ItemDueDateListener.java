package com.britenex.torlerix.mod.expn;

import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class ItemDueDateListener implements DateSetListener {
	final ListExpnItem y;
	ItemDueDateListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onDateSet (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) 
	{
		y.bulkTime = DateUtils2.setDateTime(y.selectedItemTime, year, monthOfYear, dayOfMonth, -1, -1);  // hourOfDay, minOfHour
		y.bulkDateDialog.dismiss();
		y.showBulkTimeDialog();
	}
	@Override public void onDateCleared () {
		y.bulkTime = 0;
		y.bulkAction = 24;
		y.confirmBulkUpdate();
	}
}
