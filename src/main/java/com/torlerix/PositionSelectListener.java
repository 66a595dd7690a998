/*
 * Applies the field chosen in a list dialog on the update screen. The chosen index moves the
 * screen's cursor, a FormField is read from that row, and its title is shown on the option button.
 */
package com.torlerix;

import android.content.DialogInterface;

import com.torlerix.data.FormField;

class PositionSelectListener implements DialogInterface.OnClickListener {
    final ViewUpdate viewUpdate;

    PositionSelectListener(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.viewUpdate.fieldIndex = which;
        this.viewUpdate.cursor.moveToPosition(this.viewUpdate.fieldIndex);
        this.viewUpdate.currentField = new FormField(this.viewUpdate.cursor);
        this.viewUpdate.optionButton.setText(this.viewUpdate.currentField.title);
    }
}
