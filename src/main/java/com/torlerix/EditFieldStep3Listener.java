package com.torlerix;

import android.view.View;

class EditFieldStep3Listener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldStep3Listener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
