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
		String nome = item.newItemText.getText().toString();
		long postId = item.itemEditor.addItem( hid, nome, 0 );
		if ( postId<=0 ) {
			Toast.makeText( item, "Failed\nTodo not created", Toast.LENGTH_LONG ).show();
		}
		item.itemCursor.requery();
		item.itemAdapter.refresh();
		item.newItemText.setText( "" );
	}
}
