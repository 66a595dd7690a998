package com.torlerix;

import android.view.View;

class EditFieldStep2Listener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldStep2Listener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
