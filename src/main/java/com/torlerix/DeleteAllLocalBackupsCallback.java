package com.torlerix;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that runs the owner's deleteAllBackups when the positive button is
 * pressed; the dialog argument is not used.
 */
class DeleteAllLocalBackupsCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupLocal11 owner;

    DeleteAllLocalBackupsCallback(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        this.owner.deleteAllBackups();
    }
}
