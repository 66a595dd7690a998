/*
 * Passes the position picked in the online mode dialog to onOnlineModeSelected as the mode number.
 */
package com.britenex.share.mod.backup;

import android.content.DialogInterface;

class OnlineItemListener implements DialogInterface.OnClickListener
{
	final BackupSettingsActivity activity;

	OnlineItemListener( BackupSettingsActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface arg0, int which )
	{
		activity.onOnlineModeSelected( which );
	}
}
