package com.torlerix;

import android.content.DialogInterface;

/**
 * Dialog click listener that starts the owner's Dropbox backup through startBackup; it ignores
 * which button was pressed.
 */
class DropboxBackupListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx owner;

    DropboxBackupListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.startBackup();
    }
}
