/*
 * Builds the long-press menu for a list row whenever the view mode is not 1. It records the row's
 * id, position, title and due date on the shared item screen so that the chosen menu action can
 * work on them.
 */
package com.britenex.torlerix.mod.task;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;

/*package*/ class ContextMenuListener implements View.OnCreateContextMenuListener
{
	final ListTaskItem item;

	ContextMenuListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
		if ( item.viewMode != 1 ) {
			AdapterView.AdapterContextMenuInfo minfo;
			// Menu info that is not an adapter row produces no menu.
			try {
				minfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			} catch ( ClassCastException e ) {
				return;
			}

			item.selectedId = minfo.id;
			item.selectedPosition = minfo.position;
			// The cursor must be moved to the row first; column 1 holds the title and column 6 the
			// due date.
			item.itemCursor.moveToPosition( item.selectedPosition );
			item.selectedTitle = item.itemCursor.getString( 1 );
			item.dueDate = item.itemCursor.getLong( 6 );
			menu.setHeaderTitle( item.selectedTitle );

			// Ids 102 to 105 identify which action was chosen.
			menu.add( 0, 102, 0, R.string.share_m_task_move_item_to_other );
			menu.add( 0, 103, 0, R.string.share_change_due_date );
			menu.add( 0, 104, 0, R.string.share_duplicate );
			menu.add( 0, 105, 0, R.string.share_delete );
		}
	}
}
