/*
 * Saves the name from the dialog's text field. With no selected item (-1) it adds a new one under
 * the current header at position 0; otherwise it renames the selected item and keeps its position.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

/*package*/ class NewItemSaveListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;
	final EditText text;

	NewItemSaveListener( ListTaskItem item, EditText text ) {
		this.item = item;
		this.text = text;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	    String name = text.getText().toString();
	    if ( item.selectedId == -1 ) {
	        long insert = item.itemEditor.addItem( item.headerId, name, 0 );
	        // Non-positive results count as failure; the list is refreshed either way.
	        if ( insert <= 0 ) {
	            Toast.makeText( item, R.string.share_creation_failed, Toast.LENGTH_LONG ).show();
	        }
	    } else {
	        // The cursor must sit on the selected row so that column 4 supplies its current
	        // position, which is passed to the update unchanged.
	        item.itemCursor.moveToPosition( item.selectedPosition );
	        long update = item.itemEditor.updateItem( item.selectedId, name, item.itemCursor.getInt( 4 ) );
	        if ( update <= 0 ) {
	            Toast.makeText( item, R.string.share_update_failed, Toast.LENGTH_LONG ).show();
	        }
	    }
	    item.itemAdapter.refresh();
	}
}
