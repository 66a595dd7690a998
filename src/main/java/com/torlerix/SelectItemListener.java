package com.torlerix;

import android.util.Log;
import android.view.View;

import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;

class SelectItemListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;

    SelectItemListener(EditEntry editEntry, int position) {
        this.editEntry = editEntry;
        this.position = position;
    }

    public void onClick(View view) {
        this.editEntry.selectedPosition = this.position;
        FormField field = this.editEntry.fields.get(this.editEntry.selectedPosition);
        if (MyApp.debugMode) {
            Log.e("EditEntry", "mSelectedPosition: " + this.editEntry.selectedPosition);
        }
        this.editEntry.launchPicker(field.inputType);
    }
}
