package com.torlerix;

import android.view.View;

class EditEntryResetListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryResetListener(EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.whereTo = entry.whereNewSheet;
		entry.checkUnsavedAndNavigate();
	}

}
