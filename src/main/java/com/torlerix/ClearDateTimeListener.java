package com.torlerix;

import android.view.View;

class ClearDateTimeListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;

    ClearDateTimeListener(EditEntry editEntry, int position) {
        this.updateEditEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.updateEditEntry.selectedPosition = this.position;
        this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].setText("");
        this.updateEditEntry.updateDateTimeText(this.updateEditEntry.selectedPosition);
    }
}
