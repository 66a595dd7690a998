/*
 * Creates a list named by the dialog input and stamped with the current time, then requeries the
 * header cursor so that the new list appears.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class ListCreateListener implements DialogInterface.OnClickListener {
	final ListExpnHeader header;
	final EditText input;
	ListCreateListener (ListExpnHeader header, EditText input) {
		this.header = header;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String listNm = input.getText().toString();
		long now = System.currentTimeMillis();
		// The typed text is passed as it stands, without trimming.
		header.listHelper.createList(listNm, now);
		header.listCursor.requery();
	}
}
