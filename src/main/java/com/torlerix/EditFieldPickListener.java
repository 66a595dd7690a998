package com.torlerix;

import android.view.View;

class EditFieldPickListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldPickListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
