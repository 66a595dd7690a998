/*
 * Tapping a field row loads that row into the current field and opens the field editor with the
 * sheet id and the field id.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.FormField;

class ListFieldItemClickListener implements AdapterView.OnItemClickListener {

	final ListField field;

	ListFieldItemClickListener(ListField field) {
		this.field = field;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		field.selectedPosition = pos;

		// Moving the cursor first makes the record reflect the tapped row.
		field.cursor.moveToPosition(field.selectedPosition);
		field.fieldModel = new FormField(field.cursor);
		ActivityLauncher.startEditField(field, field.sheetId,
				field.fieldModel.fieldId);
	}
	
}
