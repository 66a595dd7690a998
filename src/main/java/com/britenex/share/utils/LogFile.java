/*
 * Appends timestamped lines to one of seven fixed log files inside a directory, and builds a
 * dialog that lists every log by title. The type index selects both the file name and the title
 * from two parallel arrays. The two-argument constructor makes sure the directory and the chosen
 * file exist. writeLine then appends to that file. Choosing a dialog item hands its index to
 * LogFileClickListener, which uses the same index to rebuild the file path.
 */
package com.britenex.share.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.app.share.BaseApplication;
import com.app.share.ShareStrings;

import java.io.File;
import java.io.IOException;

public class LogFile {
    /**
     * The order must match titles, because one dialog index picks from both arrays.
     */
    public static final String fileNames[] = new String[]
            {
                    "log_reminder.txt",
                    "log_blogger.txt",
                    "log_backup.txt",
                    "log_gdocs.txt",
                    "log_startup.txt",
                    "log_service.txt",
                    "log_license.txt"
            };

    public static final String titles[] = new String[]
            {
                    "Reminder",
                    "Blogger upload",
                    "Backup",
                    "Google drive upload",
                    "Startup",
                    "Service jobs",
                    "License check"
            };

    /**
     * Valid range is 0 to 6. It stays 0 with the path-only constructor, so writeLine then writes
     * to the first file. A larger value throws ArrayIndexOutOfBoundsException wherever it indexes
     * fileNames.
     */
    public int type;
    public String path = "";

    public LogFile(String sPath) {
        this.path = sPath;
    }

    public LogFile(String sPath, int type) {
        this.path = sPath;
        this.type = type;

        if (BaseApplication.debugMode)
            Log.e("LogUtils", sPath + ", " + fileNames[type]);

        // mkdir creates only the last directory level. If a parent is missing it returns false,
        // and createNewFile below then throws an IOException, which is only printed.
        File mPath = new File(path);
        if (!mPath.isDirectory()) {
            boolean result = mPath.mkdir();
            if (BaseApplication.debugMode)
                Log.e("LogUtils", "mPath: " + mPath.getAbsolutePath() + " - " + result);
        } else {
            if (BaseApplication.debugMode)
                Log.e("LogUtils", "mPath: exist");
        }

        File file = new File(path, fileNames[type]);
        if (!file.isFile()) {
            try {
                boolean result = file.createNewFile();
                if (BaseApplication.debugMode)
                    Log.e("LogUtils", "mPath: " + file.getName() + " - " + result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (BaseApplication.debugMode)
                Log.e("LogUtils", "Log file: exist");
        }
    }

    public void writeLine(String message) {
        File file = new File(path, fileNames[type]);
        // The prefix is month/day and then hour (kk) and minute, separated from the message by one
        // space.
        CharSequence date = DateFormat.format("MM/dd kk:mm", System.currentTimeMillis());
        // The trailing newline gives each call its own line in the file.
        message = date + " " + message + "\n";
        FileUtils.writeTextFile(file, message, true, false);

        if (BaseApplication.debugMode)
            Log.e("LogUtils", message);
    }

    /**
     * Items come from titles, so a click position maps straight back to fileNames. The close
     * button has no listener and only dismisses the dialog.
     */
    public AlertDialog createListDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("System log")
                .setItems(titles, new LogFileClickListener(this, context))
                .setNegativeButton(ShareStrings.share_close, null)
                .create();
    }
}
