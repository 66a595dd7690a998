/*
 * Treats a picker-backed field's button as a toggle: a field that already holds a value is
 * cleared, and an empty one opens the picker for its input type.
 */
package com.torlerix;

import android.util.Log;
import android.view.View;

import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;

class ClearOrSelectListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;

    ClearOrSelectListener(EditEntry editEntry, int position) {
        this.editEntry = editEntry;
        this.position = position;
    }

    public void onClick(View v) {
        this.editEntry.selectedPosition = this.position;
        FormField field = this.editEntry.fields.get(this.editEntry.selectedPosition);
        if (MyApp.debugMode) {
            Log.e("EditEntry", "mSelectedPosition: " + this.editEntry.selectedPosition);
        }
        // The row position indexes the editor's views, while field.index indexes the entry's
        // values; the hint, edit text, stored value and thumbnail are cleared together so they
        // stay in step.
        if (this.editEntry.entry.values[field.index].length() > 0) {
            this.editEntry.hintViews[this.editEntry.selectedPosition].setText("");
            this.editEntry.valueEdits[this.editEntry.selectedPosition].setText("");
            this.editEntry.entry.values[field.index] = "";
            this.editEntry.loadThumbnail(this.editEntry.selectedPosition, "");
            return;
        }
        // Reached only when the stored value is empty.
        this.editEntry.launchPicker(field.inputType);
    }
}
