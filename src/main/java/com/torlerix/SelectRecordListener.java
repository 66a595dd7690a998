/*
 * Opens selection dialog 13 for an entry row, first building the row's options from its field.
 */
package com.torlerix;

import android.view.View;

class SelectRecordListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;

    SelectRecordListener(EditEntry editEntry, int position) {
        this.editEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.editEntry.selectedPosition = this.position;
        this.editEntry.selectOptions = this.editEntry.buildSelectOptions(this.editEntry.fields.get(this.editEntry.selectedPosition));
        // Removing the cached dialog before showing it forces it to be rebuilt with the new
        // options.
        this.editEntry.removeDialog(13);
        this.editEntry.showDialog(13);
        // A non-empty errorMessage also brings up dialog 12, which is rebuilt in the same way.
        if (this.editEntry.errorMessage.length() > 0) {
            this.editEntry.removeDialog(12);
            this.editEntry.showDialog(12);
        }
    }
}
