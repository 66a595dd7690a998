/*
 * Sends the button's shortcut id to the host activity's onMenuAction. The bar's context must be a
 * ListEntry, or the cast throws.
 */
package com.torlerix.data;

import android.view.View;

import com.torlerix.ListEntry;

class ShortcutClickListener implements View.OnClickListener {
	final ShortcutBar _shortcutBar;
	final int _index;

	ShortcutClickListener(ShortcutBar shortcutBar, int index){
		_shortcutBar = shortcutBar;
		_index = index;
	}
	
	public void onClick(View view){
		((ListEntry)_shortcutBar.context).onMenuAction(_index);
	}
}
