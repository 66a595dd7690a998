package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DeleteEntryCallback extends n {
    final EditEntry updateEditEntry;

    DeleteEntryCallback(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    @Override
    public void b(h dialog) {
        this.updateEditEntry.deleteEntry();
    }
}
