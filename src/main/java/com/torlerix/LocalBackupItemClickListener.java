package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

import com.torlerix.data.MyApp;
import com.britenex.share.mod.backup.BackupFileInfo;
import com.britenex.share.utils.DateUtils2;

import java.io.File;

/**
 * Records which backup row was tapped in the owner's selection fields, builds a readable title
 * from the time parsed out of the file name, and opens dialog 10.
 */
class LocalBackupItemClickListener implements AdapterView.OnItemClickListener {
    final PrefBackupLocal11 owner;

    LocalBackupItemClickListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long timestamp;
        this.owner.selectedIndex = position;
        // position indexes backupFiles directly, so the rows shown must be in the same order as
        // backupFiles.
        this.owner.backupFilePath = this.owner.backupFiles.get(this.owner.selectedIndex);
        this.owner.backupFileName = new File(this.owner.backupFilePath).getName();
        timestamp = BackupFileInfo.parseBackupTime(this.owner.backupFileName);
        // The title reads date, then time in an hh:mm pattern, then a short day name, using the
        // app's chosen date and time formats.
        this.owner.backupTitle = DateUtils2.formatDate(MyApp.dateFormatIndex, timestamp) + " " + DateUtils2.formatTime(MyApp.timeFormatIndex, timestamp, "hh:mm") + ", " + DateUtils2.formatDayName(this.owner, "EEE", timestamp);
        this.owner.showDialogById(10);
    }
}
