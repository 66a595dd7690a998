package com.torlerix;

import com.torlerix.data.ActivityLauncher;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * After a local restore, sets the skip-auto-backup flag on backupManager and then relaunches
 * through ActivityLauncher.startTop, so the flag is set before startTop runs.
 */
class LocalRestoreRestartListener extends MaterialDialog.ButtonCallback {
    final PrefBackupLocal11 owner;

    LocalRestoreRestartListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        this.owner.backupManager.setSkipAutoBackup(true);
        ActivityLauncher.startTop(this.owner);
    }
}
