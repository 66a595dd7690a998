/*
 * Shows a short toast for one entry row. The text is built by EntryOperations.formatWithFallback
 * from this listener's fixed prefix and the row's current text, which is read at click time so
 * later edits show.
 */
package com.torlerix;

import android.view.View;
import android.widget.Toast;

import com.torlerix.data.EntryOperations;

class HintClickListener implements View.OnClickListener {
    final EditEntry editEntry;
    final int position;
    final String prefix;

    HintClickListener(EditEntry editEntry, int position, String prefix) {
        this.editEntry = editEntry;
        this.position = position;
        this.prefix = prefix;
    }

    public void onClick(View view) {
        Toast.makeText(this.editEntry, EntryOperations.formatWithFallback(this.prefix, this.editEntry.valueEdits[this.position].getText().toString()), Toast.LENGTH_SHORT).show();
    }
}
