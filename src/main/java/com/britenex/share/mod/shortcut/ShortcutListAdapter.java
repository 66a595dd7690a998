/*
 * Adapter for the shortcut list. Row positions index activity.order, and each order entry in turn
 * indexes the activity's shown, shortcutIcons and shortcutTitles arrays. Each row shows a check
 * box, an icon, a title and up/down arrows. The arrows call back into the activity to move the
 * row.
 */
package com.britenex.share.mod.shortcut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.share.LayoutIds;
import com.app.share.ViewIds;

/**
 * BaseAdapter to provide view for the shortcut list.
 */
class ShortcutListAdapter extends BaseAdapter
{
	private final ShortcutPrefActivity activity;

	private LayoutInflater inflater;

	ShortcutListAdapter( ShortcutPrefActivity activity )
	{
		this.activity = activity;
		inflater = LayoutInflater.from( activity );
	}

	@Override
	public int getCount()
	{
		// The row count is the length of the order list, not of the shortcut arrays.
		return activity.order.size();
	}

	@Override
	public Object getItem( int i )
	{
		return activity.order.get( i );
	}

	@Override
	public long getItemId( int i )
	{
		return i;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// A recycled row is reused as-is, so every field below is set again on each bind.
		if ( convertView == null )
			convertView = inflater.inflate( LayoutIds.mod_shrtcutbt_list_detail, parent, false );

		// Maps the display position to the shortcut's index in the parallel arrays. For example,
		// with order [2,0,1], row 0 shows shortcut 2.
		int index = activity.order.get( position );

		( (CheckBox) convertView.findViewById( ViewIds.cb_show ) ).setChecked( activity.shown[index] );
		( (ImageView) convertView.findViewById( ViewIds.iv_01 ) ).setImageResource( activity.shortcutIcons[index] );
		( (TextView) convertView.findViewById( ViewIds.tv_title ) ).setText( activity.shortcutTitles[index] );
		// New listeners are attached on each bind, so a recycled row always moves its current
		// position. The offset is -1 for up and +1 for down.
		convertView.findViewById( ViewIds.iv_up ).setOnClickListener( new ShortcutMoveListener( activity, position, -1 ) );
		convertView.findViewById( ViewIds.iv_down ).setOnClickListener( new ShortcutMoveListener( activity, position, 1 ) );

		return convertView;
	}
}
