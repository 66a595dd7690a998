/*
 * Sets the duplicate target as the pending destination, then lets the entry screen check for
 * unsaved changes before it navigates.
 */
package com.torlerix;

import android.view.View;

class EditEntryDuplicateListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryDuplicateListener(EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.whereTo = entry.whereDuplicate;
		entry.checkUnsavedAndNavigate();
	}

}
