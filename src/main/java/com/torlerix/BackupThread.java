/*
 * Backs up the app database on a worker thread for its owning preference screen. It exports the
 * database to a .data file and an .xml file, writes an .inf file, and zips the three into a
 * timestamped .msz archive in the app's backup directory. The loose files are then deleted.
 * Progress goes to the owner's logger and the outcome to its statusMessage. The owner's handler
 * gets message 1 when the run ends, whether or not an archive was made.
 */
package com.torlerix;

import com.torlerix.data.MyApp;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class BackupThread extends Thread {
    final PrefBackupLocal11 owner;

    BackupThread(PrefBackupLocal11 backupLocal11) {
        this.owner = backupLocal11;
    }

    public void run() {
        this.owner.logger.writeLine("Backup start by " + BackupManager.backupTypeNames[2]);
        // Reset before the exports because each later step runs only when resultCode reads 0, so a
        // value left from an earlier run must not let it through.
        this.owner.backupManager.resultCode = 999;
        this.owner.backupManager.resultMessage = "";

        // Paths of the backup file and of the parts it is built from
        String fileTimestamp = BackupManager.DATE_FORMAT.format(Long.valueOf(System.currentTimeMillis()));
        String fileSuffix = BackupManager.backupSuffixes[2];
        // The four names share one timestamp, so a run's parts and its archive match; only the
        // archive carries the type suffix.
        File backupFile = new File(MyApp.backupDir, fileTimestamp + fileSuffix + ".msz");
        File dataFile = new File(MyApp.backupDir, fileTimestamp + ".data");
        File xmlFile = new File(MyApp.backupDir, fileTimestamp + ".xml");
        File infoFile = new File(MyApp.backupDir, fileTimestamp + ".inf");

        // Export contents of database
        this.owner.backupManager.exportDatabaseDat(dataFile.getAbsolutePath());
        if (this.owner.backupManager.resultCode == 0) {
            this.owner.backupManager.exportDatabaseXml(xmlFile.getAbsolutePath());
            if (this.owner.backupManager.resultCode == 0) {
                // Create backup file
                this.owner.backupManager.prepareBackupFile(infoFile);
                String[] fileList = new String[3];
                fileList[0] = infoFile.getAbsolutePath();
                fileList[1] = dataFile.getAbsolutePath();
                fileList[2] = xmlFile.getAbsolutePath();
                // The .inf file is written before compressing so that it goes into the archive
                // beside the two exports.
                ZipUtils.compress(backupFile, fileList);

                // Delete info, data and xml files
                FileUtils.deleteIfExists(infoFile);
                FileUtils.deleteIfExists(dataFile);
                FileUtils.deleteIfExists(xmlFile);

                // Success is judged only by whether the archive exists on disk after compression.
                if (backupFile.isFile()) {
                    this.owner.logger.writeLine("Backup file created");
                    this.owner.statusMessage = "Backup file created";
                } else {
                    this.owner.logger.writeLine("Error! file not created");
                    FileUtils.deleteIfExists(infoFile);
                    FileUtils.deleteIfExists(dataFile);
                    FileUtils.deleteIfExists(xmlFile);
                    this.owner.statusMessage = "Error! file not created";
                }
            } else {
                // A failed XML export removes the .data file written before it.
                FileUtils.deleteIfExists(dataFile);
            }
        }
        this.owner.logger.writeLine("Backup completed\n");
        // Sent on every path, including failed exports, so the owner hears that the run ended.
        this.owner.handler.sendEmptyMessage(1);
    }
}
