/*
 * When the user presses the dialog's positive button, the entry being edited is deleted; other
 * buttons do nothing here.
 */
package com.torlerix;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteEntryCallback extends MaterialDialog.ButtonCallback {
    final EditEntry editEntry;

    DeleteEntryCallback(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        this.editEntry.deleteEntry();
    }
}
