/*
 * Reacts to each edit of the search box by refreshing the counter and sending the trimmed full
 * text to the host. The before and after callbacks do nothing.
 */
package com.torlerix.data;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchBarView owner;
	
	SearchTextWatcher(SearchBarView bar){
		owner = bar;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = owner.searchEdit.getText().toString().trim();
		owner.updateCount();
		owner.searchFor(text);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
	}
	
}
