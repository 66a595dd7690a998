/*
 * Raises the 1-based position counter by one, up to the row count for a new item and to one less
 * for an existing item.
 */
package com.britenex.torlerix.mod.task;

import android.view.View;
import android.widget.TextView;

/*package*/ class IncrementCounterListener implements View.OnClickListener
{
	final ListTaskItem item;
	final TextView counter;

	IncrementCounterListener( ListTaskItem item, TextView counter ) {
		this.item = item;
		this.counter = counter;
	}

	@Override
	public void onClick( View v ) {
        int position = Integer.parseInt( counter.getText().toString() )-1;
        // Example with 4 rows and an existing item: "4" gives index 3, which is not below 3, so it
        // stays "4"; for a new item the limit is "5".
        counter.setText( ""+( ( position<( item.selectedId<0 ? item.itemCursor.getCount() : item.itemCursor.getCount()-1 ) ? position+1 : position )+1 ));
	}
}
