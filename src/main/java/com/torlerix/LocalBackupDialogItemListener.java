package com.torlerix;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards the index of the tapped item in a MaterialDialog list to the owner's onBackupChoice;
 * the dialog, view and item text are not used.
 */
class LocalBackupDialogItemListener implements MaterialDialog.ListCallback {
    final PrefBackupLocal11 owner;

    LocalBackupDialogItemListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        this.owner.onBackupChoice(which);
    }
}
