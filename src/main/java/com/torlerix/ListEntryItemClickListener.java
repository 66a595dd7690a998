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
			long[] range = entry.entryLoader.getIds(entry.cursor);
			ActivityLauncher.launchEditEntry(entry,
					range, entry.selectedPosition, entry.entryId);
		} else {
			entry.selector.toggle(pos);
			entry.updateSelection();
		}
	}

}
