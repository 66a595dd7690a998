/*
 * Passes the position picked in the interval dialog to onIntervalSelected, which maps it to an
 * interval key.
 */
package com.britenex.share.mod.backup;

import android.content.DialogInterface;

class IntervalItemListener implements DialogInterface.OnClickListener
{
	final BackupSettingsActivity activity;

	IntervalItemListener( BackupSettingsActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface arg0, int which )
	{
		activity.onIntervalSelected( which );
	}
}
