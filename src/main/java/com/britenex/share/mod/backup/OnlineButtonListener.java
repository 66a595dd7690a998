/*
 * Click listener for the online button. It opens the online backup mode dialog.
 */
package com.britenex.share.mod.backup;

import android.view.View;

class OnlineButtonListener implements View.OnClickListener
{
	final BackupSettingsActivity activity;

	OnlineButtonListener( BackupSettingsActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.showOnlineDialog();
	}
}
