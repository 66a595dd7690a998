package com.torlerix;

import com.britenex.share.utils.FormatUtils;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class LocalRestoreErrorReportListener extends n {
    final PrefBackupLocal11 owner;

    LocalRestoreErrorReportListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void b(h dialog) {
        String report = "Restore error detail:\n\n" + this.owner.statusMessage;
        FormatUtils.sendDeviceReport(this.owner, report);
    }
}
