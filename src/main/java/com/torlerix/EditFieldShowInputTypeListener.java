/*
 * Click handler that opens EditField's dialog 0, which EditFieldItemListener removes once an input
 * type is picked.
 */
package com.torlerix;

import android.view.View;

class EditFieldShowInputTypeListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldShowInputTypeListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.showDialog(0);
	}
	
	
}
