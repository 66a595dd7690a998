package com.torlerix;

import android.content.DialogInterface;

import com.torlerix.data.FormField;

class PositionSelectListener implements DialogInterface.OnClickListener {
    final ViewUpdate updateViewUpdate;

    PositionSelectListener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.updateViewUpdate.fieldIndex = which;
        this.updateViewUpdate.cursor.moveToPosition(this.updateViewUpdate.fieldIndex);
        this.updateViewUpdate.currentField = new FormField(this.updateViewUpdate.cursor);
        this.updateViewUpdate.optionButton.setText(this.updateViewUpdate.currentField.title);
    }
}
