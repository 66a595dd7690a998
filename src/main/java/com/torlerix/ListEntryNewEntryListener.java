/*
 * Click handler that runs the list screen's menu action 1 directly.
 */
package com.torlerix;

import android.view.View;

class ListEntryNewEntryListener implements
		View.OnClickListener {

	final ListEntry entry;

	ListEntryNewEntryListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.onMenuAction(1);
	}

}
