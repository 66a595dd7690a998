/*
 * Opens the field editor for this sheet with -1 as the field id, whereas the item click listener
 * passes an existing field's id.
 */
package com.torlerix;

import android.view.View;

import com.torlerix.data.ActivityLauncher;

class ListFieldNewFieldListener implements View.OnClickListener {

	final ListField field;

	ListFieldNewFieldListener(ListField field) {
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startEditField(field,
				field.sheetId, -1L);

	}
	
}
