package com.torlerix;

import com.torlerix.data.ActivityLauncher;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class LocalRestoreRestartListener extends n {
    final PrefBackupLocal11 owner;

    LocalRestoreRestartListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void b(h dialog) {
        this.owner.backupManager.setSkipAutoBackup(true);
        ActivityLauncher.startTop(this.owner);
    }
}
