package com.torlerix;

import com.britenex.share.utils.FormatUtils;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * On the positive button, sends a device report whose text is a fixed "Restore error detail"
 * heading followed by the owner's statusMessage.
 */
class LocalRestoreErrorReportListener extends MaterialDialog.ButtonCallback {
    final PrefBackupLocal11 owner;

    LocalRestoreErrorReportListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String report = "Restore error detail:\n\n" + this.owner.statusMessage;
        FormatUtils.sendDeviceReport(this.owner, report);
    }
}
