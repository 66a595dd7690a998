/*
 * Stores the sheet picked in a dialog on EditField, then reopens dialog 2 so it is built for that
 * sheet.
 */
package com.torlerix;

import android.content.DialogInterface;

class EditFieldChoiceListener implements DialogInterface.OnClickListener {
	final EditField editField;
	
	EditFieldChoiceListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    editField.selectedSheetIndex = which;

		// Removing first makes showDialog build dialog 2 afresh instead of reusing the cached one.
		editField.removeDialog(2);
		editField.showDialog(2);
	}
}
