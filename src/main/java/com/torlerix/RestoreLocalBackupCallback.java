package com.torlerix;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that runs the owner's restoreDatabase when the positive button is
 * pressed; the dialog argument is not used.
 */
class RestoreLocalBackupCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupLocal11 owner;

    RestoreLocalBackupCallback(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        this.owner.restoreDatabase();
    }
}
