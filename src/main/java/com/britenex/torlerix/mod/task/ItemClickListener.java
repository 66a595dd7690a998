/*
 * Routes a row tap by view mode. Mode 0 loads the row's id, title and due date from the cursor
 * into the item screen and opens the editor, and any other mode toggles the row's selection and
 * reports the change.
 */
package com.britenex.torlerix.mod.task;

import android.view.View;
import android.widget.AdapterView;

/*package*/ class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ListTaskItem item;

	ItemClickListener( ListTaskItem item ) {
		this.item = item;
	}

	@SuppressWarnings( "rawtypes" )
	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id ) {
		item.selectedPosition = position;
        if ( item.viewMode == 0 ) {
            item.itemCursor.moveToPosition( item.selectedPosition );
            // The id is read from cursor column 0 rather than taken from the id argument.
            item.selectedId = item.itemCursor.getLong( 0 );
            item.selectedTitle = item.itemCursor.getString( 1 );
            item.dueDate = item.itemCursor.getLong( 6 );
            item.editSelectedItem();
        } else {
            item.itemAdapter.toggleSelection( position );
            item.onCheckedChanged();
        }
	}
}
