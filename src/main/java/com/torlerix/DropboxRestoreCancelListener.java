/*
 * Cancel handler that sets the owner's cancelled flag when the Dropbox restore dialog is
 * cancelled.
 */
package com.torlerix;

import android.content.DialogInterface;

class DropboxRestoreCancelListener implements DialogInterface.OnCancelListener {
    final PrefBackupDrbx owner;

    DropboxRestoreCancelListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.cancelled = true;
    }
}
