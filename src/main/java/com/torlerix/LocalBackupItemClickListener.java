package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

import com.torlerix.data.MyApp;
import com.britenex.share.mod.backup.BackupFileInfo;
import com.britenex.share.utils.DateFormats;

import java.io.File;

class LocalBackupItemClickListener implements AdapterView.OnItemClickListener {
    final PrefBackupLocal11 owner;

    LocalBackupItemClickListener(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long timestamp;
        this.owner.selectedPosition = position;
        this.owner.selectedPath = this.owner.backupFiles.get(this.owner.selectedPosition);
        this.owner.selectedName = new File(this.owner.selectedPath).getName();
        timestamp = BackupFileInfo.parseTimestamp(this.owner.selectedName);
        this.owner.selectedDateLabel = DateFormats.formatDateByIndex(MyApp.firstDayOfWeek, timestamp) + " " + DateFormats.formatTimeByPattern(MyApp.selectionMode, timestamp, "hh:mm") + ", " + DateFormats.getDayOfWeekLabel(this.owner, "EEE", timestamp);
        this.owner.showDialogById(10);
    }
}
