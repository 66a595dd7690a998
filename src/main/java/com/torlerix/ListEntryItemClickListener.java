/*
 * In mode 0, tapping a row opens the entry editor with the ids read from the cursor, the tapped
 * position and the sheet id; in any other mode it toggles that row's selection and updates the
 * count.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

import com.torlerix.data.ActivityLauncher;

class ListEntryItemClickListener implements
		AdapterView.OnItemClickListener {

	final ListEntry entry;

	ListEntryItemClickListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		entry.selectedPosition = pos;
		if (entry.mode == 0) {
			long[] range = entry.entryOps.readEntryIds(entry.entryCursor);
			ActivityLauncher.startEditEntryFromArray(entry,
					range, entry.selectedPosition, entry.sheetId);
		} else {
			entry.entryAdapter.toggleSelection(pos);
			entry.updateSelectionCount();
		}
	}

}
