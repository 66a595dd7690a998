/*
 * Click handler that asks EditField to shift the current field's order by minus one.
 */
package com.torlerix;

import android.view.View;

class EditFieldDecrementListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldDecrementListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.adjustOrder(-1);
	}
}
