package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class EntryDialogCallback extends n {
	final EditEntry editEntry;
	
	EntryDialogCallback(EditEntry editEntry) {
		this.editEntry = editEntry;
	}

    @Override public void a(h dialog) {
    	editEntry.navigateToTarget();
    }

    @Override public void b(h dialog) {
    	editEntry.saveEntry();
		editEntry.navigateToTarget();
    }
}
