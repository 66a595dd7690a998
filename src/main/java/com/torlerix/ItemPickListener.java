package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

class ItemPickListener implements AdapterView.OnItemClickListener {
    final EditEntry updateEditEntry;

    ItemPickListener(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String value = this.updateEditEntry.filteredOptions.get(position);
        this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].setText(value);
        this.updateEditEntry.removeDialog(13);
    }
}
