package com.torlerix;

import android.view.View;

class EditEntryConfirmListener implements View.OnClickListener {
	final EditEntry editEntry;
	
	EditEntryConfirmListener(EditEntry entry) {
		this.editEntry = entry;
	}

	@Override
	public void onClick(View v) {
		editEntry.saveAndClose();
	}
}
