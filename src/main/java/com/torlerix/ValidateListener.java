package com.torlerix;

import android.view.View;
import android.widget.Toast;

import com.torlerix.data.EntryOperations;

class ValidateListener implements View.OnClickListener {
    final EditEntry updateEditEntry;
    final int position;
    final String key;

    ValidateListener(EditEntry editEntry, int position, String key) {
        this.updateEditEntry = editEntry;
        this.position = position;
        this.key = key;
    }

    public void onClick(View view) {
        Toast.makeText(this.updateEditEntry, EntryOperations.formatWithFallback(this.key, this.updateEditEntry.valueEdits[this.position].getText().toString()), 0).show();
    }
}
