/*
 * Saves the sheet and then closes the editor; the save must run first because finish ends the
 * screen.
 */
package com.torlerix;

import android.view.View;

class EditSheetSaveAndCloseListener implements View.OnClickListener {

	final EditSheet sheet;

	EditSheetSaveAndCloseListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.saveSheet();
		sheet.finish();
	}

}
