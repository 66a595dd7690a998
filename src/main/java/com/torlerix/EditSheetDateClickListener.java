/*
 * Click handler that opens the date picker of the given EditSheet screen.
 */
package com.torlerix;

import android.view.View;

class EditSheetDateClickListener implements View.OnClickListener {
	final EditSheet editSheet;
	
	EditSheetDateClickListener(EditSheet sheet) {
		this.editSheet = sheet;
	}

	@Override
	public void onClick(View v) {
		editSheet.showDatePicker();
	}
}
