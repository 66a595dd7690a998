/*
 * Click handler that saves the current field through EditField and only then closes the screen.
 */
package com.torlerix;

import android.view.View;

class EditFieldSaveListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldSaveListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.saveField();
		editField.finish();
	}
}
