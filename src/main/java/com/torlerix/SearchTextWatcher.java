package com.torlerix;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final EditEntry updateEditEntry;

    SearchTextWatcher(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.updateEditEntry.filterOptions(this.updateEditEntry.searchEdit.getText().toString());
    }
}
