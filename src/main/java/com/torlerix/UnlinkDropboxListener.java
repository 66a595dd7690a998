package com.torlerix;

import android.content.DialogInterface;

/**
 * Turns Dropbox access off: clears the flag, stores it in preferences, logs the session out, and
 * then redraws the owner's views.
 */
class UnlinkDropboxListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx owner;

    UnlinkDropboxListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dropboxAccessActive = false;
        this.owner.prefsEditor.putBoolean("key_dropbox_access_active", this.owner.dropboxAccessActive);
        // commit writes synchronously, so the cleared flag is saved before logout and the view
        // update.
        this.owner.prefsEditor.commit();
        this.owner.dropbox.logOut();
        this.owner.updateViews();
    }
}
