/*
 * List click handler that takes the clicked position as the field's input type, relabels the type
 * button, refreshes visibility and closes dialog 0.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

import com.torlerix.data.FieldTypes;

class EditFieldItemListener implements AdapterView.OnItemClickListener {
	final EditField editField;
	
	EditFieldItemListener(EditField editField) {
		this.editField = editField;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
    	// The position doubles as an index into FieldTypes.typeLabels, so the list order must
    	// match that array.
    	editField.currentField.inputType = position;
		editField.inputTypeButton.setText(FieldTypes.typeLabels[editField.currentField.inputType]);

		editField.updateVisibility();

		editField.removeDialog(0);
	}
}
