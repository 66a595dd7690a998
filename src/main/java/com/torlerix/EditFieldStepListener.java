package com.torlerix;

import android.view.View;

class EditFieldStep1Listener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldStep1Listener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
