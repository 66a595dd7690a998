package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class SortOrderListener implements DialogInterface.OnClickListener {
	final ListExpnHeader y;
	SortOrderListener (ListExpnHeader y) {this.y = y;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		y.sortOrder = which;
		
		y.prefsEditor.putInt("expn_sort_order", which);
		y.prefsEditor.commit();
		y.refreshList();
	}
}
