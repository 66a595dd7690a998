/*
 * Handles the link dialog's positive button. It marks Dropbox access active, sets online mode 1,
 * commits both preferences and then starts Dropbox authentication. When the user comes back,
 * onResume calls processAuth to finish the link.
 */
package com.britenex.share.mod.backup;

import android.content.DialogInterface;

class DropboxLinkListener implements DialogInterface.OnClickListener
{
	final BackupSettingsActivity activity;

	DropboxLinkListener( BackupSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface arg0, int choice )
	{
		activity.dropboxActive = true;
		activity.prefsEditor.putInt( "key_backup_online1", 1 );
		activity.prefsEditor.putBoolean( "key_dropbox_access_active", activity.dropboxActive );
		activity.prefsEditor.commit();

		// Start the Dropbox authentication
		activity.onlineBackupApi.api.getSession().startAuthentication( activity );

	}

}
