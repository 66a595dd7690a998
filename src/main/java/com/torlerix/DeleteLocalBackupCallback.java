package com.torlerix;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that runs the owner's deleteSelectedBackup when the positive button is
 * pressed; the dialog argument is not used.
 */
class DeleteLocalBackupCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupLocal11 owner;

    DeleteLocalBackupCallback(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        this.owner.deleteSelectedBackup();
    }
}
