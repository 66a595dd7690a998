/*
 * Opens the date picker for one entry row, first storing the row in selectedPosition, which the
 * date callback reads to know which field to write.
 */
package com.torlerix;

import android.view.View;

class DatePickerOpenListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;

    DatePickerOpenListener(EditEntry editEntry, int position) {
        this.editEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.editEntry.selectedPosition = this.position;
        this.editEntry.showDatePicker();
    }
}
