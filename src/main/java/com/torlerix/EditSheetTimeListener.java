package com.torlerix;

import com.britenex.share.mod.dialog.dtpkr2.TimeSetListener;
import com.britenex.share.utils.DateUtils2;

class EditSheetTimeListener implements TimeSetListener {

	final EditSheet sheet;

	EditSheetTimeListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		sheet.sheet.date = DateUtils2.setDateTime(
				sheet.sheet.date, -1, -1, -1, hourOfDay, minute);
		sheet.dbHelper.updateSheetDate(sheet.sheet.id, sheet.sheet.date);
		sheet.updateDateTimeLabels();
	}

	@Override
	public void onCancel() {
	}

}
