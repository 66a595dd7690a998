/*
 * Stores the chosen header detail level on ListExpnHeader, persists it under expn_detail_level and
 * refreshes the list.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class DetailLevelListener implements DialogInterface.OnClickListener {
	final ListExpnHeader header;
	DetailLevelListener (ListExpnHeader header) {this.header = header;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		// which is the zero-based index of the tapped choice.
		header.detailLevel = which;
		
		header.prefsEditor.putInt("expn_detail_level", which);
		header.prefsEditor.commit();
		header.refreshList();
	}
}
