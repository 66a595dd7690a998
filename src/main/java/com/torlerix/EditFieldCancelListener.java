/*
 * Click handler that closes the EditField screen by calling finish, without saving anything
 * itself.
 */
package com.torlerix;

import android.view.View;

class EditFieldCancelListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldCancelListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.finish();
	}
}
