/*
 * Click listener for the interval button. It opens the interval choice dialog on its activity.
 */
package com.britenex.share.mod.backup;

import android.view.View;

class IntervalButtonListener implements View.OnClickListener
{
	final BackupSettingsActivity activity;

	IntervalButtonListener( BackupSettingsActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.showIntervalDialog();
	}// onClick()
}
