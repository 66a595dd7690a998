/*
 * Stores the picked detail level, which is the index of the chosen option, in memory and in
 * preferences, then reloads the entries.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListEntryDetailLevelListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDetailLevelListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.entry.detailLevel = which;
		this.entry.prefsEditor.putInt("listentry_detail_level", which);
		this.entry.prefsEditor.commit();
		this.entry.reloadEntries();

	}
	
}
