/*
 * Asks the entry editor to show its delete dialog when the attached delete view is tapped.
 */
package com.torlerix;

import android.view.View;

class EditEntryDeleteListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryDeleteListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    public void onClick(View view) {
        this.editEntry.showDeleteDialog();
    }
}
