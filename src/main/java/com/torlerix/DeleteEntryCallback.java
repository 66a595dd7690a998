package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DeleteEntryCallback extends n {
    final EditEntry editEntry;

    DeleteEntryCallback(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    @Override
    public void b(h dialog) {
        this.editEntry.deleteEntry();
    }
}
