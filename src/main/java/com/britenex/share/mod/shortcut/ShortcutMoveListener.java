/*
 * Click handler for a shortcut row's arrows. It moves that row's position by the given offset.
 */
package com.britenex.share.mod.shortcut;

import android.view.View;

class ShortcutMoveListener implements View.OnClickListener
{
	final ShortcutPrefActivity activity;

	final int position;

	final int offset;

	ShortcutMoveListener( ShortcutPrefActivity activity, int position, int offset )
	{
		this.activity = activity;
		this.position = position;
		this.offset = offset;
	}

	@Override
	public void onClick( View v )
	{
		activity.moveShortcut( position, offset );
	}
}
