/*
 * List item click handler that shows or hides the clicked shortcut through the activity.
 */
package com.britenex.share.mod.shortcut;

import android.view.View;
import android.widget.AdapterView;

class ShortcutItemClickListener implements AdapterView.OnItemClickListener
{
	final ShortcutPrefActivity activity;

	ShortcutItemClickListener( ShortcutPrefActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// The position is passed unchanged, so the activity maps it through its order list.
		activity.toggleShortcut( position );
	}
}
