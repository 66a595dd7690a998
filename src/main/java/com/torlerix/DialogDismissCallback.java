package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DialogDismissCallback extends n {
    final EditEntry updateEditEntry;

    DialogDismissCallback(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    @Override
    public void b(h dialog) {
        this.updateEditEntry.deleteEntry();
    }
}
