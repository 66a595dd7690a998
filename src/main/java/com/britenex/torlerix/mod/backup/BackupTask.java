/*
 * Runnable that carries out one backup job for BackupService10. It exports the database as a raw
 * copy and as XML, writes an info file, compresses the three into a dated .msz archive in the
 * backup directory, deletes the loose files and hands the archive to the upload step. It reads and
 * writes the service's package-private fields directly, prunes old backups for types 0 and 1, and
 * finally clears running and stops the service.
 */
package com.britenex.torlerix.mod.backup;

import com.torlerix.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

// Runs the backup job of BackupService10 on a separate thread
class BackupTask implements Runnable {
	
	final BackupService10 service;
	
	BackupTask(BackupService10 inputService){
		this.service=inputService; // use to access the non public field of the service
	}
	
    @Override
    public void run() {

		service.logger.logTo(2, "Backup start by "+BackupManager.backupTypeNames[service.backupType]);
		
		// Marks the job active so that a start arriving meanwhile is skipped by onStartCommand.
		service.running=true;
		
		service.backupManager.resultCode=999;
		service.backupManager.resultMessage="";
		
		// All four names share one timestamp, so the files of one run belong together; the type
		// suffix is added only to the archive name.
		String datedFile=BackupManager.DATE_FORMAT.format(System.currentTimeMillis());
		String backupSuffix=BackupManager.backupSuffixes[service.backupType];
		File msz=new File(MyApp.backupDir,datedFile+backupSuffix+".msz");
		File dat=new File(MyApp.backupDir,datedFile+".data");
		File xml=new File(MyApp.backupDir,datedFile+".xml");
		File inf=new File(MyApp.backupDir,datedFile+".inf");
		
		// Each step runs only after the previous one set resultCode to 0; a failed XML export
		// deletes the raw copy already written.
		service.backupManager.exportDatabaseDat(dat.getAbsolutePath());			
		if(service.backupManager.resultCode==0){
			service.backupManager.exportDatabaseXml(xml.getAbsolutePath());
			if(service.backupManager.resultCode==0){
				service.backupManager.prepareBackupFile(inf);
				ZipUtils.compress(msz,new String[]{inf.getAbsolutePath(),dat.getAbsolutePath(),xml.getAbsolutePath()});
				FileUtils.deleteIfExists(inf);
				FileUtils.deleteIfExists(dat);
				FileUtils.deleteIfExists(xml);
				if(msz.isFile()){
					service.logger.logTo(2, "Backup file created");
					service.uploadBackup(msz);
				}else{
					service.logger.logTo(2, "Error file not created");
					FileUtils.deleteIfExists(inf);
					FileUtils.deleteIfExists(dat);
					FileUtils.deleteIfExists(xml);
				}
			
			}else{
				FileUtils.deleteIfExists(dat);
			}
		}
		
		// Only types 0 and 1 prune old backups; type 2 runs leave them in place.
		if(service.backupType==1||service.backupType==0){
			int deletedCount=service.backupManager.removeOldBackups(service.backupType);
			if(deletedCount>0){
				service.logger.logTo(2, "Removed old backups: "+deletedCount);
			}
		}
		
		service.logger.logTo(2,"Backup completed\n");
		
		if(service.showNotif){
			service.updateNotification(3,"");
		}
		
		// Cleared at the very end, after upload and pruning, so later starts are skipped until
		// this point.
		service.running=false;
		service.stopSelf();
		
    }
}
