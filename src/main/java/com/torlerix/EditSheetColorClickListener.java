/*
 * Button click handler that asks the sheet editor to show its color picker.
 */
package com.torlerix;

import android.view.View;

class EditSheetColorClickListener implements View.OnClickListener {

	final EditSheet sheet;

	EditSheetColorClickListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.showColorPicker();
	}

}
