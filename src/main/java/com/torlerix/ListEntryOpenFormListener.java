/*
 * Dialog button handler that runs menu action 0 on the list screen, ignoring which button fired.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListEntryOpenFormListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryOpenFormListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.onMenuAction(0);
	}

}
