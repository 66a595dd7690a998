package com.torlerix;

import android.content.DialogInterface;

class ChoiceListener implements DialogInterface.OnClickListener {
    final EditEntry updateEditEntry;

    ChoiceListener(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].setText(this.updateEditEntry.selectOptions[which]);
    }
}
