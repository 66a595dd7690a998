/*
 * Deletes the field chosen from the context menu, then requeries the cursor and updates the empty
 * view to match.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListFieldDeleteListener implements DialogInterface.OnClickListener {

	final ListField field;

	ListFieldDeleteListener(ListField field) {
		this.field = field;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.field.fieldDao.deleteField(field.fieldModel);
		this.field.requeryCursor();
		this.field.updateEmptyView();

	}
	
}
