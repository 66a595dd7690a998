package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class ItemDeleteListener implements DialogInterface.OnClickListener {
	final ListExpnItem y;
	ItemDeleteListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		y.deleteItems();
	}
}
