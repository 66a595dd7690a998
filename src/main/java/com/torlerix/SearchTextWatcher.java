/*
 * Re-filters the option list as the user types, passing the whole search box text to filterOptions
 * on each change; the before and after hooks do nothing.
 */
package com.torlerix;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final EditEntry editEntry;

    SearchTextWatcher(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.editEntry.filterOptions(this.editEntry.searchEdit.getText().toString());
    }
}
