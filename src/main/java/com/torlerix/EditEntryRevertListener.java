package com.torlerix;

import android.view.View;

class EditEntryRevertListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryRevertListener(EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.whereTo = entry.whereNew;
		entry.checkUnsavedAndNavigate();
	}

}
