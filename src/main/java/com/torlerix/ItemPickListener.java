/*
 * Copies the item tapped in the filtered option list into the selected row's value field, then
 * removes dialog 13 so it is built afresh next time.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

class ItemPickListener implements AdapterView.OnItemClickListener {
    final EditEntry editEntry;

    ItemPickListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String value = this.editEntry.filteredOptions.get(position);
        this.editEntry.valueEdits[this.editEntry.selectedPosition].setText(value);
        this.editEntry.removeDialog(13);
    }
}
