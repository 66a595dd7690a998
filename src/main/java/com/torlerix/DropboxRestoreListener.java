package com.torlerix;

import android.content.DialogInterface;

/**
 * Dialog click listener that starts the owner's Dropbox restore through startRestore; it ignores
 * which button was pressed.
 */
class DropboxRestoreListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx owner;

    DropboxRestoreListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.startRestore();
    }
}
