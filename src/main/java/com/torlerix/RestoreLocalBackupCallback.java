package com.torlerix;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class RestoreLocalBackupCallback extends n {
    final PrefBackupLocal11 owner;

    RestoreLocalBackupCallback(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void b(h dialog) {
        this.owner.restoreDatabase();
    }
}
