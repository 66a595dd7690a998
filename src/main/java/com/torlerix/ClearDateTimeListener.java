/*
 * Clears a date/time row in the entry editor: it records the tapped row as selected, empties its
 * stored value and then asks the editor to refresh that row's shown date text.
 */
package com.torlerix;

import android.view.View;

class ClearDateTimeListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;

    ClearDateTimeListener(EditEntry editEntry, int position) {
        this.editEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.editEntry.selectedPosition = this.position;
        this.editEntry.valueEdits[this.editEntry.selectedPosition].setText("");
        this.editEntry.updateDateTimeText(this.editEntry.selectedPosition);
    }
}
