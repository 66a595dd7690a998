package com.torlerix;

import android.view.View;

class EditFieldChooseListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldChooseListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
