/*
 * Click handler that asks EditField to show its dialog 1 through the activity's showDialog.
 */
package com.torlerix;

import android.view.View;

class EditFieldShowSheetsListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldShowSheetsListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.showDialog(1);
	}
}
