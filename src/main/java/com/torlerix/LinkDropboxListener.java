package com.torlerix;

import android.content.DialogInterface;

/**
 * Marks Dropbox access as active, stores that flag in preferences, and then hands the owner
 * activity to the Dropbox session to start authentication.
 */
class LinkDropboxListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx owner;

    LinkDropboxListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dropboxAccessActive = true;
        this.owner.prefsEditor.putBoolean("key_dropbox_access_active", this.owner.dropboxAccessActive);
        // commit writes synchronously, so the flag is already saved when authentication begins.
        this.owner.prefsEditor.commit();
        this.owner.dropbox.api.getSession().startAuthentication(this.owner);
    }
}
