package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DeleteAllLocalBackupsCallback extends n {
    final PrefBackupLocal11 owner;

    DeleteAllLocalBackupsCallback(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void b(h dialog) {
        this.owner.deleteAllBackups();
    }
}
