package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DeleteLocalBackupCallback extends n {
    final PrefBackupLocal11 owner;

    DeleteLocalBackupCallback(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void b(h dialog) {
        this.owner.deleteSelectedBackup();
    }
}
