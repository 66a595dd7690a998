/*
 * MaterialDialog button callback for EditEntry: negative navigates to the target without saving,
 * positive saves the entry first and then navigates.
 */
package com.torlerix;

import com.afollestad.materialdialogs.MaterialDialog;

class EntryDialogCallback extends MaterialDialog.ButtonCallback {
	final EditEntry editEntry;
	
	EntryDialogCallback(EditEntry editEntry) {
		this.editEntry = editEntry;
	}

    @Override public void onNegative(MaterialDialog dialog) {
    	editEntry.navigateToTarget();
    }

    @Override public void onPositive(MaterialDialog dialog) {
    	editEntry.saveEntry();
		editEntry.navigateToTarget();
    }
}
