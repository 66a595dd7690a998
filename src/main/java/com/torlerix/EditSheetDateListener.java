/*
 * Merges the date chosen in the picker into the sheet's created time, stores it at once under the
 * sheet id, then refreshes the date and time labels.
 */
package com.torlerix;

import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.utils.DateUtils2;

class EditSheetDateListener implements DateSetListener {

	final EditSheet sheet;

	EditSheetDateListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// The field is reassigned first, so the database write and the label refresh below both
		// see the new value.
		sheet.sheet.createdTime = DateUtils2.setDateTime(
				sheet.sheet.createdTime, year, monthOfYear, dayOfMonth, -1, -1);
		sheet.dbHelper.updateL001Inte01(sheet.sheet.sheetId, sheet.sheet.createdTime);
		sheet.updateDateTimeLabels();
	}

	@Override
	public void onCancel() {
	}

}
