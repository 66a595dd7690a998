package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class ListCreateListener implements DialogInterface.OnClickListener {
	final ListExpnHeader y;
	final EditText input;
	ListCreateListener (ListExpnHeader y, EditText input) {
		this.y = y;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String listNm = input.getText().toString();
		long now = System.currentTimeMillis();
		y.listHelper.createList(listNm, now);
		y.listCursor.requery();
	}
}
