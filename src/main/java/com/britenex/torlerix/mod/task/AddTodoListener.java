package com.britenex.torlerix.mod.task;

import android.view.View;
import android.widget.Toast;

/*package*/ class AddTodoListener implements View.OnClickListener
{
	final ListTaskItem item;

	AddTodoListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( View v ) {
		long hid = item.headerId;
		String name = item.newItemText.getText().toString();
		long itemId = item.itemEditor.addItem( hid, name, 0 );
		// A non-positive id counts as failure, but the list is still refreshed.
		if ( itemId<=0 ) {
			Toast.makeText( item, "Failed\nTodo not created", Toast.LENGTH_LONG ).show();
		}
		item.itemCursor.requery();
		item.itemAdapter.refresh();
		item.newItemText.setText( "" );
	}
}
