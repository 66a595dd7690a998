package com.torlerix;

import android.util.Log;
import android.view.View;

import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;

class ClearOrSelectListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;

    ClearOrSelectListener(EditEntry editEntry, int position) {
        this.updateEditEntry = editEntry;
        this.position = position;
    }

    public void onClick(View v) {
        this.updateEditEntry.selectedPosition = this.position;
        FormField field = (FormField) this.updateEditEntry.fields.get(this.updateEditEntry.selectedPosition);
        if (MyApp.debugMode) {
            Log.e("EditEntry", "mSelectedPosition: " + this.updateEditEntry.selectedPosition);
        }
        if (this.updateEditEntry.entry.values[field.index].length() > 0) {
            this.updateEditEntry.hintViews[this.updateEditEntry.selectedPosition].setText("");
            this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].setText("");
            this.updateEditEntry.entry.values[field.index] = "";
            this.updateEditEntry.loadThumbnail(this.updateEditEntry.selectedPosition, "");
            return;
        }
        this.updateEditEntry.launchPicker(field.inputType);
    }
}
