/*
 * Dialog choice handler that passes the selected index to the activity's onLocationSelected.
 */
package com.britenex.share.mod.shortcut;

import android.content.DialogInterface;

class ShortcutLocationListener implements DialogInterface.OnClickListener
{
	final ShortcutPrefActivity activity;

	ShortcutLocationListener( ShortcutPrefActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface arg0, int which )
	{
		activity.onLocationSelected( which );
	}
}
