package com.torlerix;

import android.content.DialogInterface;

/**
 * Dialog click listener that runs the owner's sendErrorReport; it ignores which button was pressed
 * and the dialog itself.
 */
class DropboxErrorReportListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx owner;

    DropboxErrorReportListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.sendErrorReport();
    }
}
