package com.torlerix;

import com.britenex.share.mod.dialog.dtpkr2.DatePicker;
import com.britenex.share.mod.dialog.dtpkr2.DateSetListener;
import com.britenex.share.utils.DateUtils2;

class EditSheetDateListener implements DateSetListener {

	final EditSheet sheet;

	EditSheetDateListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		sheet.sheet.date = DateUtils2.setDateTime(
				sheet.sheet.date, year, monthOfYear, dayOfMonth, -1, -1);
		sheet.dbHelper.updateSheetDate(sheet.sheet.id, sheet.sheet.date);
		sheet.updateDateTimeLabels();
	}

	@Override
	public void onCancel() {
	}

}
