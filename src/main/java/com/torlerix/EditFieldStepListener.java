/*
 * Click handler that passes the clicked view's id to updateNumberTotal, so one listener can serve
 * several step buttons.
 */
package com.torlerix;

import android.view.View;

class EditFieldStepListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldStepListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.updateNumberTotal(v.getId());
	}
}
