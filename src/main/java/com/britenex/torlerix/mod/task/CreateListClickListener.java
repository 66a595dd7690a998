/*
 * Handles the confirm button of the new-list dialog: the typed name, even if empty, is stored as a
 * new list header stamped with the current time.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.widget.EditText;

class CreateListClickListener implements DialogInterface.OnClickListener {
		final ListTaskHeader header;
		final EditText nameInput;
		
		CreateListClickListener(ListTaskHeader header, EditText nameInput) {
			this.header = header;
			this.nameInput = nameInput;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			String listName = nameInput.getText().toString();

			long date = System.currentTimeMillis();

			// adds a new list header with the entered name
			header.taskHelper.addHeader(listName, date);

			// Requery so the new header shows up in the list.
			header.headerCursor.requery();
		}

	
}
