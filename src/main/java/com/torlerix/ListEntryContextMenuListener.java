/*
 * Builds the long-press menu for an entry row, loading that row into the screen's current record
 * so the chosen item acts on it.
 */
package com.torlerix;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.FormRecord;

class ListEntryContextMenuListener implements
		View.OnCreateContextMenuListener {

	final ListEntry entry;

	ListEntryContextMenuListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Mode 1 shows no menu; in that mode a tap toggles selection instead.
		if (entry.mode == 1) {
			return;
		}
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			// Menu info that is not an adapter row gives no position, so no menu is built.
			return;
		}
		entry.selectedPosition = info.position;
		// The cursor is moved before the record is built, so the record matches the pressed row.
		entry.entryCursor.moveToPosition(entry.selectedPosition);
		entry.formRecord = new FormRecord(entry.entryCursor);
		menu.setHeaderTitle("Entry");
		// Item ids 0 to 3 are edit, duplicate, delete and send.
		menu.add(0, 0, 0, R.string.share_edit);
		menu.add(0, 1, 0, R.string.share_duplicate);
		menu.add(0, 2, 0, R.string.share_delete);
		menu.add(0, 3, 0, R.string.share_send);
	}

}
