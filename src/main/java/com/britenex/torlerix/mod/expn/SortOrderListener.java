/*
 * Stores the chosen sort order on ListExpnHeader, persists it under expn_sort_order and refreshes
 * the list so that the new order applies.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class SortOrderListener implements DialogInterface.OnClickListener {
	final ListExpnHeader header;
	SortOrderListener (ListExpnHeader header) {this.header = header;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		// which is the zero-based index of the tapped choice and is stored unchanged.
		header.sortOrder = which;
		
		header.prefsEditor.putInt("expn_sort_order", which);
		header.prefsEditor.commit();
		header.refreshList();
	}
}
