/*
 * Restores the app's data from the newest Dropbox backup on a worker thread, in numbered steps
 * written to the owner's restoreLog. The steps are: find the backup, download it, check it, fetch
 * image files missing locally, copy it to a suffix-free name, unzip it, choose a restore mode and
 * restore. The thread reaches the screen only through fields on the owner (errorCode,
 * errorMessage, backupName, downloadedImageCount), through showStatus, and through message 3 on
 * the owner's handler; each failing step and the finished restore post that message after setting
 * errorCode. Before each step it checks the owner's cancelled flag, and once the flag is set it
 * returns without posting anything.
 */
package com.torlerix;

import android.util.Log;

import com.torlerix.data.MyApp;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.app.share.BaseApplication;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DropboxRestoreThread extends Thread {
    final PrefBackupDrbx owner;

    DropboxRestoreThread(PrefBackupDrbx owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showStatus("Downloading files...");
        this.owner.restoreLog.log("Restore start (Dropbox)");
        // Starts nonzero. The first real result replaces it: 0 once a backup is found, or a step's
        // own code if that step fails.
        this.owner.errorCode = 999;
        this.owner.errorMessage = "";
        if (!this.owner.cancelled) {
            this.owner.restoreLog.log("1. Check the latest backup");
            // findNewestBackup leaves its result on the dropbox object: newestBackupName and
            // newestBackupTime, plus errorCode and errorMessage on failure. An empty name means
            // there is nothing to restore.
            this.owner.dropbox.findNewestBackup();
            if (this.owner.dropbox.newestBackupName.length() == 0) {
                // A positive Dropbox code means the lookup itself failed, and it is passed through
                // as is; otherwise the folder simply held no backup, which is reported as 200.
                if (this.owner.dropbox.errorCode > 0) {
                    this.owner.errorCode = this.owner.dropbox.errorCode;
                    this.owner.errorMessage = this.owner.dropbox.errorMessage;
                } else {
                    this.owner.errorCode = 200;
                    this.owner.errorMessage = "No backup found in Dropbox.";
                }

                this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                this.owner.handler.sendEmptyMessage(3);
                return;
            }

            // Cleared once a backup is found; each later step overwrites it with its own code if
            // it fails.
            this.owner.errorCode = 0;
            this.owner.backupTime = this.owner.dropbox.newestBackupTime;
            this.owner.backupName = this.owner.dropbox.newestBackupName;
            this.owner.restoreLog.log("   found: " + this.owner.backupName);
            if (!this.owner.cancelled) {
                this.owner.restoreLog.log("2. Download backup");
                // The backup is fetched from /backup/ in Dropbox and stored in MyApp.backupDir
                // under the same name, so a backup named n goes from /backup/n to backupDir/n.
                String backupPath = MyApp.backupDir + File.separator + this.owner.backupName;
                this.owner.dropbox.downloadFile(backupPath, "/backup/" + this.owner.backupName);
                if (this.owner.dropbox.errorCode > 0) {
                    // Wrapped as 216, with Dropbox's own code leading the message: Dropbox error 5
                    // with text t becomes errorMessage "5. t".
                    this.owner.errorCode = 216;
                    this.owner.errorMessage = "" + this.owner.dropbox.errorCode + ". " + this.owner.dropbox.errorMessage;
                    this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                    this.owner.handler.sendEmptyMessage(3);
                    return;
                }

                this.owner.restoreLog.log("   completed");
                if (!this.owner.cancelled) {
                    this.owner.restoreLog.log("3. Check Downloaded backup");
                    File downloadedFile = new File(backupPath);
                    // A missing or zero-length download fails as 217 further down, after this
                    // branch returns.
                    if (downloadedFile.isFile() && downloadedFile.length() > 0) {
                        this.owner.restoreLog.log("   good file with size");
                        if (!this.owner.cancelled) {
                            this.owner.restoreLog.log("4. Download image");
                            // Counts images downloaded across all sync pairs, for the log line
                            // written after the loop.
                            this.owner.downloadedImageCount = 0;
                            // Holds the result of the last download attempt. It starts nonzero, so
                            // if imageSyncPairs is empty the loop never runs and the step fails as
                            // 218 with "Unknown error".
                            int imageError = 999;
                            String imageErrorMessage = "Unknown error";
                            // Each pair is a local folder and its Dropbox folder. For each pair,
                            // only files whose names exist remotely but not locally are
                            // downloaded, and nothing local is removed.
                            for (int pair = 0; pair < BackupManager.imageSyncPairs.length; pair++) {
                                if (this.owner.cancelled) {
                                    return;
                                }

                                String localDir = BackupManager.imageSyncPairs[pair][0];
                                String remoteDir = BackupManager.imageSyncPairs[pair][1];
                                List<String> remoteNames = new ArrayList<>();
                                List<String> localNames = new ArrayList<>();
                                List<String> missingNames = new ArrayList<>();
                                // listRemoteFiles fills dropbox.remoteFiles. A Dropbox error ends
                                // the restore as 244, and a null list ends it as 243.
                                this.owner.dropbox.listRemoteFiles(remoteDir);
                                if (this.owner.dropbox.errorCode > 0) {
                                    this.owner.errorCode = 244;
                                    this.owner.errorMessage = "Dropbox " + this.owner.dropbox.errorCode + ". " + this.owner.dropbox.errorMessage;
                                    this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                    this.owner.handler.sendEmptyMessage(3);
                                    return;
                                }

                                if (this.owner.dropbox.remoteFiles == null) {
                                    this.owner.errorCode = 243;
                                    this.owner.errorMessage = "Null content received from Dropbox";
                                    this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                    this.owner.handler.sendEmptyMessage(3);
                                    return;
                                }

                                int remoteCount = this.owner.dropbox.remoteFiles.size();
                                for (int i = 0; i < remoteCount; i++) {
                                    remoteNames.add(this.owner.dropbox.remoteFiles.get(i).fileName());
                                }

                                // A local folder that does not exist lists as null and is treated
                                // as empty, so every remote file counts as missing.
                                File localFolder = new File(localDir);
                                if (localFolder != null) {
                                    File[] localFiles = localFolder.listFiles();
                                    if (localFiles != null) {
                                        for (File localFile : localFiles) {
                                            localNames.add(localFile.getName());
                                        }
                                    }
                                }

                                int remoteNameCount = remoteNames.size();
                                for (int i = 0; i < remoteNameCount; i++) {
                                    String name = remoteNames.get(i);
                                    // Names are compared exactly, with no check of size or date:
                                    // remote a, b, c against local b gives missing a and c.
                                    if (!localNames.contains(name)) {
                                        missingNames.add(name);
                                    }
                                }

                                int missingCount = missingNames.size();
                                if (BaseApplication.debugMode) {
                                    Log.e("PrefBackupDrbx", "syncDir: Count: " + missingCount);
                                }

                                // A pair with nothing missing counts as a success and resets any
                                // earlier result.
                                if (missingCount == 0) {
                                    imageError = 0;
                                    imageErrorMessage = "";
                                } else {
                                    for (int i = 0; i < missingCount; i++) {
                                        if (this.owner.cancelled) {
                                            return;
                                        }

                                        // Shows the position within this pair only, for example
                                        // "image file: 2/5"; the count restarts for each pair.
                                        this.owner.showStatus("Downloading files...\nimage file: " + (i + 1) + "/" + missingCount);
                                        String name = missingNames.get(i);
                                        // The paths are joined by plain concatenation, so both
                                        // folder strings need a trailing separator for the name to
                                        // land inside them.
                                        this.owner.dropbox.downloadFile(localDir + name, remoteDir + name);
                                        // The first failed file stops this pair and keeps
                                        // Dropbox's code and message; the check after the loop
                                        // then skips the remaining pairs.
                                        if (this.owner.dropbox.errorCode != 0) {
                                            imageError = this.owner.dropbox.errorCode;
                                            imageErrorMessage = this.owner.dropbox.errorMessage;
                                            break;
                                        }

                                        // Reset after every success, so a pair that finishes
                                        // cleanly leaves 0.
                                        imageError = 0;
                                        imageErrorMessage = "";
                                        this.owner.downloadedImageCount++;
                                    }
                                }

                                if (imageError != 0) {
                                    break;
                                }
                            }

                            // Any nonzero imageError fails the whole restore as 218 in the else
                            // branch, before the backup is unpacked.
                            if (imageError == 0) {
                                this.owner.restoreLog.log("   downloaded " + this.owner.downloadedImageCount + " images");
                                if (!this.owner.cancelled) {
                                    this.owner.restoreLog.log("5. Copy downloaded backup");
                                    // Removing every backupSuffixes pattern, each as a regex,
                                    // gives the name the archive is unpacked under. If none
                                    // matches, the download is used in place and no copy is made.
                                    String restorePath = backupPath;
                                    String[] patterns = BackupManager.backupSuffixes;
                                    int patternCount = patterns.length;
                                    for (int i = 0; i < patternCount; i++) {
                                        restorePath = restorePath.replaceAll(patterns[i], "");
                                    }

                                    File backupFile = new File(restorePath);
                                    if (restorePath.equals(backupPath)) {
                                        this.owner.restoreLog.log("   no copy needed");
                                    }
                                    else if (FileUtils.copyFile(downloadedFile, backupFile)) {
                                        this.owner.restoreLog.log("   copied to: " + backupFile.getName());
                                    }
                                    else {
                                        this.owner.errorCode = 219;
                                        this.owner.errorMessage = "   copy failed.";
                                        this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                        this.owner.handler.sendEmptyMessage(3);
                                        return;
                                    }

                                    if (!this.owner.cancelled) {
                                        this.owner.restoreLog.log("6. Unzip downloaded backup");
                                        // A false result from extract ends the run as 220.
                                        if (ZipUtils.extract(backupFile)) {
                                            this.owner.restoreLog.log("   completed");
                                            if (!this.owner.cancelled) {
                                                this.owner.restoreLog.log("7. Determine restore mode");
                                                // The unpacked files are expected beside the archive
                                                // with ".msz" swapped out: for backupDir/x.msz they
                                                // are x.data, x.xml and x.inf.
                                                File dataFile = new File(restorePath.replaceAll(".msz", ".data"));
                                                File xmlFile = new File(restorePath.replaceAll(".msz", ".xml"));
                                                File infoFile = new File(restorePath.replaceAll(".msz", ".inf"));
                                                boolean hasData = dataFile.isFile();
                                                boolean hasXml = xmlFile.isFile();
                                                // hasInfo is only logged; the same-device check
                                                // below is given infoFile whether or not that file
                                                // exists.
                                                boolean hasInfo = infoFile.isFile();
                                                this.owner.restoreLog.log("   existDat? " + hasData);
                                                this.owner.restoreLog.log("   existXml? " + hasXml);
                                                this.owner.restoreLog.log("   existInf? " + hasInfo);
                                                // 0 restores the data file, 1 restores from the XML file
                                                int restoreMode;
                                                // With both a data file and an XML file, the data
                                                // file is used only when the info file shows the
                                                // backup came from this device; otherwise the XML
                                                // file is used.
                                                if (hasData && hasXml) {
                                                    boolean sameSystem = this.owner.backup.isBackupFromSameDevice(infoFile);
                                                    if (MyApp.debugMode) {
                                                        Log.e("PrefBackupDrbx", "isBackupDatMadeInSameSys: " + sameSystem);
                                                    }

                                                    if (sameSystem) {
                                                        restoreMode = 0;
                                                    } else {
                                                        restoreMode = 1;
                                                    }
                                                }
                                                else if (hasData && !hasXml) {
                                                    // A data file without XML is usable only from the
                                                    // same device; from another device the run fails as
                                                    // 221.
                                                    boolean sameSystem = this.owner.backup.isBackupFromSameDevice(infoFile);
                                                    if (MyApp.debugMode) {
                                                        Log.e("PrefBackupDrbx", "isBackupDatMadeInSameSys: " + sameSystem);
                                                    }

                                                    if (!sameSystem) {
                                                        this.owner.errorCode = 221;
                                                        this.owner.errorMessage = "Cannot find uncompressed XML backup file";
                                                        this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                                        this.owner.handler.sendEmptyMessage(3);
                                                        return;
                                                    }

                                                    restoreMode = 0;
                                                }
                                                else {
                                                    // Here hasData is already false, so this test is
                                                    // true exactly when the XML file is missing too.
                                                    // With neither file the run fails as 222; with XML
                                                    // alone, mode 1 is used.
                                                    if (hasData || !hasXml) {
                                                        this.owner.errorCode = 222;
                                                        this.owner.errorMessage = "Cannot find uncompressed backup files.";
                                                        this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                                        this.owner.handler.sendEmptyMessage(3);
                                                        return;
                                                    }

                                                    restoreMode = 1;
                                                }

                                                this.owner.restoreLog.log("   restore mode: " + restoreMode);
                                                if (MyApp.debugMode) {
                                                    Log.e("PrefBackupDrbx", "restoreMode: " + restoreMode);
                                                }

                                                this.owner.showStatus("Restoring database...");
                                                if (!this.owner.cancelled) {
                                                    this.owner.restoreLog.log("8. Start data restoration");
                                                    // restoreMode is always 0 or 1 at this point, so the
                                                    // default branch is never taken.
                                                    switch (restoreMode) {
                                                        case 0: {
                                                            this.owner.backup.restoreDatabaseDat(dataFile.getAbsolutePath());
                                                            break;
                                                        }
                                                        case 1: {
                                                            this.owner.backup.restoreDatabaseXml(xmlFile.getAbsolutePath());
                                                            break;
                                                        }
                                                        default:
                                                            break;
                                                    }

                                                    // The outcome is read from backup.resultCode, not
                                                    // from a return value. A nonzero code becomes 223
                                                    // with the message "Backup <code>.<message>".
                                                    if (this.owner.backup.resultCode == 0) {
                                                        this.owner.errorCode = 0;
                                                        this.owner.restoreLog.log("   completed");
                                                    }
                                                    else {
                                                        this.owner.errorCode = 223;
                                                        this.owner.errorMessage = "Backup " + this.owner.backup.resultCode + "." + this.owner.backup.resultMessage;
                                                        this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                                    }

                                                    // Cleanup runs after success and failure alike. The
                                                    // suffix-free copy is deleted only when a copy was
                                                    // made, the three unpacked files always are, and the
                                                    // download in backupDir is kept.
                                                    if (!restorePath.equals(backupPath)) {
                                                        FileUtils.deleteIfExists(backupFile);
                                                    }
                                                    FileUtils.deleteIfExists(infoFile);
                                                    FileUtils.deleteIfExists(dataFile);
                                                    FileUtils.deleteIfExists(xmlFile);
                                                    // Posted after cleanup, so the handler sees the
                                                    // final errorCode.
                                                    this.owner.handler.sendEmptyMessage(3);
                                                    return;
                                                }

                                                // This return and the bare returns below it are
                                                // reached only when cancelled was set at one of the
                                                // checks; nothing is posted to the handler.
                                                return;
                                            }

                                            return;
                                        }

                                        // Reached only when extract returned false.
                                        this.owner.errorCode = 220;
                                        this.owner.errorMessage = "Unzip failed";
                                        this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                        this.owner.handler.sendEmptyMessage(3);
                                        return;
                                    }

                                    return;
                                }

                                return;
                            }
                            else {
                                this.owner.errorCode = 218;
                                this.owner.errorMessage = "Dropbox " + imageError + ". " + imageErrorMessage;
                                this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                                this.owner.handler.sendEmptyMessage(3);
                                return;
                            }
                        }

                        return;
                    }

                    // Reached when the downloaded path is not a regular file or has zero length.
                    this.owner.errorCode = 217;
                    this.owner.errorMessage = "Found problem in downloaded backup file.";
                    this.owner.restoreLog.log("   error: " + this.owner.errorCode + ": " + this.owner.errorMessage);
                    this.owner.handler.sendEmptyMessage(3);
                }
            }
        }
    }
}
