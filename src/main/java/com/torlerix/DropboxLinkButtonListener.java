package com.torlerix;

import android.view.View;

/**
 * Picks the dialog that the link button opens: dialog 1 only when Dropbox access is active and the
 * session is authorized, and dialog 0 in every other case.
 */
class DropboxLinkButtonListener implements View.OnClickListener {
    final PrefBackupDrbx owner;

    DropboxLinkButtonListener(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if ((this.owner.dropboxAccessActive) && (this.owner.dropbox.authorized)) {
            this.owner.showDialog(1);
        }
        else {
            this.owner.showDialog(0);
        }
    }
}
