/*
 * Click handler that opens the shortcut location dialog.
 */
package com.britenex.share.mod.shortcut;

import android.view.View;

class ShortcutLocationClickListener implements View.OnClickListener
{
	final ShortcutPrefActivity activity;

	ShortcutLocationClickListener( ShortcutPrefActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.showLocationDialog();
	}
}
