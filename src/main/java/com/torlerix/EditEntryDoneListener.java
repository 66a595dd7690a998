/*
 * Click handler that tells the given EditEntry screen to save its entry and close.
 */
package com.torlerix;

import android.view.View;

class EditEntryDoneListener implements View.OnClickListener {
	final EditEntry editEntry;
	
	EditEntryDoneListener(EditEntry entry) {
		this.editEntry = entry;
	}

	@Override
	public void onClick(View v) {
		editEntry.saveAndClose();
	}
}
