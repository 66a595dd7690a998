/*
 * Click handler that asks EditField to shift the current field's order by plus one.
 */
package com.torlerix;

import android.view.View;

class EditFieldIncrementListener implements View.OnClickListener {
	final EditField editField;
	
	EditFieldIncrementListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onClick(View v) {
		editField.adjustOrder(1);
	}
}
