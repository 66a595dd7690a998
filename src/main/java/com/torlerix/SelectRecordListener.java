package com.torlerix;

import android.view.View;

import com.torlerix.data.FormField;

class SelectRecordListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;

    SelectRecordListener(EditEntry editEntry, int position) {
        this.updateEditEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.updateEditEntry.selectedPosition = this.position;
        this.updateEditEntry.selectOptions = this.updateEditEntry.buildSelectOptions((FormField) this.updateEditEntry.fields.get(this.updateEditEntry.selectedPosition));
        this.updateEditEntry.removeDialog(13);
        this.updateEditEntry.showDialog(13);
        if (this.updateEditEntry.errorMessage.length() > 0) {
            this.updateEditEntry.removeDialog(12);
            this.updateEditEntry.showDialog(12);
        }
    }
}
