package com.torlerix;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogDismissCallback extends MaterialDialog.ButtonCallback {
    final EditEntry updateEditEntry;

    DialogDismissCallback(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        this.updateEditEntry.deleteEntry();
    }
}
