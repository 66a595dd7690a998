package com.torlerix;

import android.view.View;

class EditFieldSelectListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldSelectListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
