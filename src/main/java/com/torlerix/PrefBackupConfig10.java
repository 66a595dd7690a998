/*
 * Backup settings screen that reschedules the automatic backup each time settings change.
 */
package com.torlerix;

import com.britenex.torlerix.mod.backup.BackupManager;
import com.britenex.share.mod.backup.BackupSettingsActivity;

public class PrefBackupConfig10 extends BackupSettingsActivity {
	@Override
	public void onSettingsChanged() {
		new BackupManager(this, 0).scheduleAutoBackup();
	}
}
