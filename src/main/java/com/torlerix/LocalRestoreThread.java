/*
 * Restores the app's data from the backup archive the user picked on the local screen, on a worker
 * thread. It reuses steps 5 to 8 of the Dropbox restore: copy to a suffix-free name, unzip, choose
 * a restore mode, then restore. Progress goes to the owner's logger and the outcome to errorCode
 * and errorMessage. Every exit posts message 2, which LocalRestoreHandler turns into dialog 5 when
 * errorCode is above 0 and dialog 6 otherwise.
 */
package com.torlerix;

import android.util.Log;

import com.torlerix.data.MyApp;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class LocalRestoreThread extends Thread {
    final PrefBackupLocal11 owner;

    LocalRestoreThread(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // 0 restores the data file, 1 restores from the XML file
        int restoreMode = 1;
        // Resets the shared state for this run; unlike the Dropbox restore, cancelled is not
        // checked again afterwards.
        this.owner.cancelled = false;
        this.owner.errorCode = 999;
        this.owner.errorMessage = "";
        this.owner.logger.writeLine("Restore start (Local)");
        String selectedPath = this.owner.backupFilePath;
        File selectedFile = new File(selectedPath);
        // The log keeps the Dropbox step numbers, so logs from both kinds of restore line up.
        this.owner.logger.writeLine("   skipping step 1-4");
        this.owner.logger.writeLine("   selected: " + selectedFile.getName());
        this.owner.logger.writeLine("5. Copy downloaded backup");
        // Each backupSuffixes pattern is removed as a regex. If none matches, the selected archive
        // is unpacked in place and no copy is made.
        String restorePath = selectedPath;
        String[] patterns = BackupManager.backupSuffixes;
        int patternCount = patterns.length;
        int i;
        for(i = 0; i < patternCount; ++i) {
            restorePath = restorePath.replaceAll(patterns[i], "");
        }

        File backupFile = new File(restorePath);
        if(restorePath.equals(selectedPath)) {
            this.owner.logger.writeLine("   no copy needed");
        }
        else if(FileUtils.copyFile(selectedFile, backupFile)) {
            this.owner.logger.writeLine("   copied to: " + backupFile.getName());
        }
        else {
            this.owner.errorCode = 219;
            this.owner.errorMessage = "   copy failed.";
            this.owner.logger.writeLine("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
            this.owner.handler.sendEmptyMessage(2);
            return;
        }

        this.owner.logger.writeLine("6. Unzip downloaded backup");
        if(ZipUtils.extract(backupFile)) {
            this.owner.logger.writeLine("   completed");
            this.owner.logger.writeLine("7. Determine restore mode");
            // The unpacked files sit beside the archive with ".msz" swapped out: x.msz gives
            // x.data, x.xml and x.inf.
            File dataFile = new File(restorePath.replaceAll(".msz", ".data"));
            File xmlFile = new File(restorePath.replaceAll(".msz", ".xml"));
            File infoFile = new File(restorePath.replaceAll(".msz", ".inf"));
            boolean hasData = dataFile.isFile();
            boolean hasXml = xmlFile.isFile();
            boolean hasInfo = infoFile.isFile();
            this.owner.logger.writeLine("   existDat? " + hasData);
            this.owner.logger.writeLine("   existXml? " + hasXml);
            this.owner.logger.writeLine("   existInf? " + hasInfo);
            // restoreMode starts at 1, so data plus XML from another device falls through to the
            // XML restore, while a backup from this device uses the data file.
            if((hasData) && (hasXml)) {
                boolean sameSystem = this.owner.backupManager.isBackupFromSameDevice(infoFile);
                if(MyApp.debugMode) {
                    Log.e("PrefBackupLocal11", "isBackupDatMadeInSameSys: " + sameSystem);
                }

                if(sameSystem) {
                    restoreMode = 0;
                }
            }
            else if((hasData) && !hasXml) {
                // A data file without XML is usable only from the same device; otherwise the copy
                // is removed and the run reports 221.
                boolean sameSystem = this.owner.backupManager.isBackupFromSameDevice(infoFile);
                if(MyApp.debugMode) {
                    Log.e("PrefBackupLocal11", "isBackupDatMadeInSameSys: " + sameSystem);
                }

                if(!sameSystem) {
                    this.owner.errorCode = 221;
                    this.owner.errorMessage = "Cannot find uncompressed XML backup file";
                    this.owner.logger.writeLine("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                    if(!restorePath.equals(selectedPath)) {
                        FileUtils.deleteIfExists(backupFile);
                    }
                    this.owner.handler.sendEmptyMessage(2);
                    return;
                }

                restoreMode = 0;
            }
            else if((hasData) || !hasXml) {
                // Here hasData is already false, so this fails as 222 exactly when the XML file is
                // missing too; XML alone keeps mode 1.
                this.owner.errorCode = 222;
                this.owner.errorMessage = "Cannot find uncompressed backup files.";
                this.owner.logger.writeLine("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                if(!restorePath.equals(selectedPath)) {
                    FileUtils.deleteIfExists(backupFile);
                }
                this.owner.handler.sendEmptyMessage(2);
                return;
            }

            this.owner.logger.writeLine("   restore mode: " + restoreMode);
            if(MyApp.debugMode) {
                Log.e("PrefBackupLocal11", "restoreMode: " + restoreMode);
            }

            this.owner.logger.writeLine("8. Start data restoration");
            // restoreMode is always 0 or 1 here, so the default branch never runs.
            switch(restoreMode) {
                case 0: {
                    this.owner.backupManager.restoreDatabaseDat(dataFile.getAbsolutePath());
                    break;
                }
                case 1: {
                    this.owner.backupManager.restoreDatabaseXml(xmlFile.getAbsolutePath());
                    break;
                }
                default:
                    break;
            }

            // The result comes from backupManager.resultCode; a nonzero code becomes 223 with
            // "Backup <code>.<message>".
            if(this.owner.backupManager.resultCode == 0) {
                this.owner.errorCode = 0;
                this.owner.logger.writeLine("   completed");
            }
            else {
                this.owner.errorCode = 223;
                this.owner.errorMessage = "Backup " + this.owner.backupManager.resultCode + "." + this.owner.backupManager.resultMessage;
                this.owner.logger.writeLine("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
            }

            // Cleanup runs after success and failure alike: the copy, if one was made, and all
            // three unpacked files.
            if(!restorePath.equals(selectedPath)) {
                FileUtils.deleteIfExists(backupFile);
            }
            FileUtils.deleteIfExists(infoFile);
            FileUtils.deleteIfExists(dataFile);
            FileUtils.deleteIfExists(xmlFile);
            this.owner.handler.sendEmptyMessage(2);
        }
        else {
            // extract returned false; only the copy is removed before reporting 220.
            this.owner.errorCode = 220;
            this.owner.errorMessage = "Unzip failed";
            this.owner.logger.writeLine("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
            if(!restorePath.equals(selectedPath)) {
                FileUtils.deleteIfExists(backupFile);
            }
            this.owner.handler.sendEmptyMessage(2);
        }
    }
}
