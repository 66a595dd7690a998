/*
 * Flips whether the note is shown, saves the flag to preferences, and redraws the note view.
 */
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
		entry.noteOn = !entry.noteOn;
		entry.prefsEditor.putBoolean("listentry_note_on",
				entry.noteOn);
		entry.prefsEditor.commit();
		entry.updateNoteView();
	}
	
}
