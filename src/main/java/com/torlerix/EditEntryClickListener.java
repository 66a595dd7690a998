package com.torlerix;

import android.view.View;

class EditEntryClickListener implements View.OnClickListener {
    final EditEntry updateEditEntry;

    EditEntryClickListener(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    public void onClick(View view) {
        this.updateEditEntry.showDeleteDialog();
    }
}
