/*
 * Sets the new-entry target as the pending destination, then defers to the entry screen's
 * unsaved-changes check before navigating.
 */
package com.torlerix;

import android.view.View;

class EditEntryNewListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryNewListener(EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.whereTo = entry.whereNew;
		entry.checkUnsavedAndNavigate();
	}

}
