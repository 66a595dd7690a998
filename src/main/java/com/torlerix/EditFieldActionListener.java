package com.torlerix;

import android.view.View;

class EditFieldActionListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldActionListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
