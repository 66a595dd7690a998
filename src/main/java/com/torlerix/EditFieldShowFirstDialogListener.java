package com.torlerix;

import android.view.View;

class EditFieldShowFirstDialogListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldShowFirstDialogListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.showDialog(0);
	}
	
	
}
