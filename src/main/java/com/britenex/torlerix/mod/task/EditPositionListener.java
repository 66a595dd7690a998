/*
 * Saves an item's name together with a new 0-based position read from a 1-based counter. It
 * inserts when no item is selected (-1) and updates otherwise. It then shifts by one the positions
 * of the rows between originalPosition and the new slot, read through the item cursor, and
 * refreshes the list.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;

/*package*/ class EditPositionListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;
	final EditText text;
	final TextView counter;

	EditPositionListener( ListTaskItem item, EditText text, TextView counter ) {
		this.item = item;
		this.text = text;
		this.counter = counter;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	    String name = text.getText().toString();
	    // The counter holds 1-based text, so "4" becomes position 3.
	    int position = Integer.parseInt( counter.getText().toString())-1;
	    if ( item.selectedId == -1 ) {
	        long insert = item.itemEditor.addItem( item.headerId, name, position );
	        // A non-positive result counts as failure, but the renumbering below still runs.
	        if ( insert <= 0 ) {
	            Toast.makeText( item, R.string.share_creation_failed, Toast.LENGTH_LONG ).show();
	        }
	    } else {
	        long update = item.itemEditor.updateItem( item.selectedId, name, position );
	        if ( update <= 0 ) {
	            Toast.makeText( item, R.string.share_update_failed, Toast.LENGTH_LONG ).show();
	            }
	        }

	    if ( MyApp.debugMode ) Log.e( "ListTaskItem", "Trigger Id: "+item.selectedId+" from: "+item.originalPosition+" to: "+position );

	    // Shift the items between the old and the new position by one
	    if ( position<item.originalPosition ) {
	        // Moving up, e.g. from 5 to 2: the rows at cursor positions 2, 3 and 4 get positions
	        // 3, 4 and 5.
	        for ( int pos=position; pos<item.originalPosition; pos++ ) {
	            item.itemCursor.moveToPosition( pos );
	            item.itemDb.updateL003Inte02( item.itemCursor.getLong( 0 ), pos+1 );
	        }
	    }
	    else if ( position>item.originalPosition ) {
	        // Moving down, e.g. from 1 to 3: the rows at cursor positions 3 and 2 get positions 2
	        // and 1.
	        for ( int pos=position; pos>item.originalPosition; pos-- ) {
	            item.itemCursor.moveToPosition( pos );
	            item.itemDb.updateL003Inte02( item.itemCursor.getLong( 0 ), pos-1 );
	        }
	    }

	    item.itemAdapter.refresh();
	    }
	}
