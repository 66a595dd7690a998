/*
 * Closes the sheet editor on click without calling saveSheet first, unlike the save-and-close
 * button.
 */
package com.torlerix;

import android.view.View;

class EditSheetCancelClickListener implements View.OnClickListener {

	final EditSheet sheet;

	EditSheetCancelClickListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.finish();
	}

}
