package com.torlerix;

import android.view.View;

class DatePickerOpenAltListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;

    DatePickerOpenAltListener(EditEntry editEntry, int position) {
        this.updateEditEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.updateEditEntry.selectedPosition = this.position;
        this.updateEditEntry.showDatePicker();
    }
}
