package com.torlerix;

import android.content.DialogInterface;

import com.torlerix.data.ActivityLauncher;

/**
 * After a Dropbox restore, sets the backup object's skip-auto-backup flag and then relaunches
 * through ActivityLauncher.startTop, so the flag is in place before startTop runs.
 */
class DropboxRestoreRestartListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx owner;

    DropboxRestoreRestartListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.backup.setSkipAutoBackup(true);
        ActivityLauncher.startTop(this.owner);
    }
}
