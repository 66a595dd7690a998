/*
 * Writes the option picked in a choice dialog into the value field of the row stored in
 * selectedPosition; which indexes selectOptions, so the dialog must list that same array.
 */
package com.torlerix;

import android.content.DialogInterface;

class ChoiceListener implements DialogInterface.OnClickListener {
    final EditEntry editEntry;

    ChoiceListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.editEntry.valueEdits[this.editEntry.selectedPosition].setText(this.editEntry.selectOptions[which]);
    }
}
