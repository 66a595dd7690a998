/*
 * Dialog click handler that empties the log file held by a ViewLogfile and then calls its
 * refresh() so the cleared content is shown.
 */
package com.britenex.share.utils;

import android.content.DialogInterface;

class ClearLogClickListener implements DialogInterface.OnClickListener {
    final ViewLogfile logfile;

    ClearLogClickListener(ViewLogfile logfile) {
        this.logfile = logfile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FileUtils.clearFile(logfile.file);
        logfile.refresh();
    }
}
