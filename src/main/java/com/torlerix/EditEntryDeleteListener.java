package com.torlerix;

import android.view.View;

class EditEntryDeleteListener implements View.OnClickListener {
    final EditEntry updateEditEntry;

    EditEntryDeleteListener(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    public void onClick(View view) {
        this.updateEditEntry.showDeleteDialog();
    }
}
