/*
 * Passes the tapped view's id to SearchBarView.openShortcut, which forwards it to a ListEntry
 * host.
 */
package com.torlerix.data;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchBarView owner;
	
	SearchButtonClickListener(SearchBarView bar){
		owner = bar;
	}

	public void onClick(View view){
		int viewId = view.getId();
		owner.openShortcut(viewId);
	}
}
