package com.torlerix;

import android.view.View;

class DatePickerOpenListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;

    DatePickerOpenListener(EditEntry editEntry, int position) {
        this.updateEditEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.updateEditEntry.selectedPosition = this.position;
        this.updateEditEntry.showDatePicker();
    }
}
