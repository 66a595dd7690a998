/*
 * Handles a click in the log list dialog by sharing the matching log file through IntentLauncher.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.app.share.IntentLauncher;

import java.io.File;

class LogFileClickListener implements DialogInterface.OnClickListener {
    final LogFile logFile;
    final Context context;

    LogFileClickListener(LogFile logFile, Context context) {
        this.logFile = logFile;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, final int i) {
        // The click position i indexes the titles list, and the same i picks the file name. The
        // directory comes from logFile.path, not from its type.
        final File file = new File(logFile.path, LogFile.fileNames[i]);
        final String path = file.getAbsolutePath();
        final String title = LogFile.titles[i];
        // The context must be an Activity, or this cast throws ClassCastException.
        IntentLauncher.shareFile((Activity) context, path, title);
    }
}
