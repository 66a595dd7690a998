/*
 * Calls the sheet editor's unlinkDrive on click; all of the work happens there.
 */
package com.torlerix;

import android.view.View;

class EditSheetUnlinkClickListener implements View.OnClickListener {

	final EditSheet sheet;

	EditSheetUnlinkClickListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.unlinkDrive();
	}

}
