/*
 * Sends the button's shortcut id to the host's handleMenuAction. The bar's context must be a
 * ListTop, or the cast throws.
 */
package com.torlerix.data;

import android.view.View;

import com.torlerix.ListTop;

class TopShortcutClickListener implements View.OnClickListener {
	final TopShortcutBar _shortcutBar;
	final int _index;

	TopShortcutClickListener(TopShortcutBar shortcutBar, int index){
		_shortcutBar = shortcutBar;
		_index = index;
	}
	
	public void onClick(View view){
		((ListTop)_shortcutBar.context).handleMenuAction(_index);
	}
}
