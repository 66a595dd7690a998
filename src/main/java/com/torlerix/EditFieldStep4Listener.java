package com.torlerix;

import android.view.View;

class EditFieldStep4Listener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldStep4Listener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
