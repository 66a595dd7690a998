/*
 * Opens the time picker for one entry row, first storing the row in selectedPosition, which the
 * time callback reads to know which field to write.
 */
package com.torlerix;

import android.view.View;

class TimePickerOpenListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;

    TimePickerOpenListener(EditEntry editEntry, int position) {
        this.editEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.editEntry.selectedPosition = this.position;
        this.editEntry.showTimePicker();
    }
}
