/*
 * Builds the long-press menu for a field row: it loads the row into the screen's current field,
 * titles the menu with that field, and offers edit (id 0) and delete (id 1).
 */
package com.torlerix;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.FormField;

class ListFieldContextMenuListener implements
		View.OnCreateContextMenuListener {

	final ListField field;

	ListFieldContextMenuListener(ListField field) {
		this.field = field;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			// Without adapter row info there is no position to load, so no menu is built.
			return;
		}
		this.field.selectedPosition = info.position;

		// The cursor is moved before the record is built, so the field matches the pressed row.
		this.field.cursor.moveToPosition(this.field.selectedPosition);
		this.field.fieldModel = new FormField(this.field.cursor);
		menu.setHeaderTitle(this.field.fieldModel.title);
		menu.add(0, 0, 0, R.string.share_edit);
		menu.add(0, 1, 0, R.string.share_delete);
	}
	
}
