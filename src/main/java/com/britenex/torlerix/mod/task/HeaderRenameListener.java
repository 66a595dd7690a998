/*
 * Renames the selected header from the dialog's text field, storing the title on the header screen
 * and in the database, then requeries the header cursor so the list shows the new name.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.widget.EditText;

/*package*/ class HeaderRenameListener implements DialogInterface.OnClickListener
{
	final ListTaskHeader header;
	final EditText text;

	HeaderRenameListener( ListTaskHeader header, EditText text ) {
		this.header = header;
		this.text = text;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	    header.headerTitle = text.getText().toString();
	    header.db.updateL003Text01( header.selectedHeaderId, header.headerTitle );
	    header.headerCursor.requery();
	}
}
