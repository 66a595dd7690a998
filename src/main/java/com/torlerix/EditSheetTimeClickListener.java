/*
 * Click handler that opens the time picker of the given EditSheet screen.
 */
package com.torlerix;

import android.view.View;

class EditSheetTimeClickListener implements View.OnClickListener {
	final EditSheet editSheet;
	
	EditSheetTimeClickListener(EditSheet editSheet) {
		this.editSheet = editSheet;
	}

	@Override
	public void onClick(View v) {
		editSheet.showTimePicker();
	}
}
