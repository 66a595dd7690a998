package com.torlerix;

import android.view.View;

class ListEntryNoteToggleListener implements
		View.OnClickListener {

	final ListEntry entry;

	ListEntryNoteToggleListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.noteVisible = !entry.noteVisible;
		entry.prefsEditor.putBoolean("listentry_note_on",
				entry.noteVisible);
		entry.prefsEditor.commit();
		entry.updateNoteView();
	}
	
}
