package com.torlerix;

import android.view.View;

class EditFieldShowSecondDialogListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldShowSecondDialogListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.showDialog(1);
	}
}
