/*
 * Merges the picked hour and minute into the sheet's created time, stores it at once under the
 * sheet id, then refreshes the labels.
 */
package com.torlerix;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class EditSheetTimeListener implements TimeSetListener {

	final EditSheet sheet;

	EditSheetTimeListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		sheet.sheet.createdTime = DateUtils2.setDateTime(
				sheet.sheet.createdTime, -1, -1, -1, hourOfDay, minute);
		sheet.dbHelper.updateL001Inte01(sheet.sheet.sheetId, sheet.sheet.createdTime);
		sheet.updateDateTimeLabels();
	}

	@Override
	public void onCancel() {
	}

}
