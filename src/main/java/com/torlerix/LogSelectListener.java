package com.torlerix;

import android.util.Log;
import android.view.View;

import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;

class LogSelectListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;

    LogSelectListener(EditEntry editEntry, int position) {
        this.updateEditEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.updateEditEntry.selectedPosition = this.position;
        FormField field = (FormField) this.updateEditEntry.fields.get(this.updateEditEntry.selectedPosition);
        if (MyApp.debugMode) {
            Log.e("EditEntry", "mSelectedPosition: " + this.updateEditEntry.selectedPosition);
        }
        this.updateEditEntry.launchPicker(field.inputType);
    }
}
