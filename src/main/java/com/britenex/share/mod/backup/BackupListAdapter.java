/*
 * Builds one row per backup file path. It takes the timestamp from the file name through
 * BackupFileInfo.parseBackupTime and formats it as date, time and short day name. It also shows a
 * round badge whose letter and tint follow the backup type written in the name. Rows are recycled:
 * the first inflation stores a ViewHolder in the view's tag, and later calls reuse it.
 */
package com.britenex.share.mod.backup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.share.Drawables;
import com.app.share.LayoutIds;
import com.app.share.ViewIds;
import com.britenex.share.utils.DateUtils2;

import java.io.File;
import java.util.List;

/**
 * BaseAdapter to provide view for backup list.
 */
public class BackupListAdapter extends BaseAdapter
{
	private List<String> items;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Style codes passed unchanged to DateUtils2.formatDate and formatTime for every row.
	 */
	private int dateStyle;
	private int timeStyle;

	public BackupListAdapter( Context context, List<String> items, int dateStyle, int timeStyle )
	{
		inflater = LayoutInflater.from( context );
		this.context = context;
		this.items = items;
		this.dateStyle = dateStyle;
		this.timeStyle = timeStyle;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem( int i )
	{
		return i;
	}

	@Override
	public long getItemId( int i )
	{
		return i;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder;
		// Inflation and view lookup happen only when the list has no recycled row to offer.
		if ( convertView == null )
		{
			convertView = inflater.inflate( LayoutIds.shr_pref_backup_detail, parent, false );
			holder = new ViewHolder();
			holder.badgeView = (TextView) convertView.findViewById( ViewIds.text1 );
			holder.detailView = (TextView) convertView.findViewById( ViewIds.text2 );
			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		String file = items.get( position );
		// Only the last path segment is parsed, because parseBackupTime expects the date text left
		// after the .msz and type suffixes are stripped. If parsing fails, time is 0 and that
		// instant is still formatted.
		String name = new File( file ).getName();
		long time = BackupFileInfo.parseBackupTime( name );
		String date = DateUtils2.formatDate( dateStyle, time )
				+ " " + DateUtils2.formatTime( timeStyle, time, "hh:mm" ) + ", "
				+ DateUtils2.formatDayName( context, "EEE", time );

		holder.badgeView.setTextColor( Color.WHITE );
		holder.detailView.setText( date );

		Resources res = context.getResources();
		// A drawable from resources can share its state with others loaded from the same resource,
		// so each branch calls mutate() before tinting to keep one row's colour off the other
		// rows.
		Drawable circleDrawable = res.getDrawable( Drawables.circle_mutate );
		// These checks match the backup suffixes without their dot, by substring and in this
		// order, so the first match wins. A name with none of them gets a grey "?" badge.
		if ( name.contains( "schd" ) )
		{
			circleDrawable.mutate().setColorFilter( 0xff2196f3, PorterDuff.Mode.MULTIPLY );
			holder.badgeView.setText( "S" );
		}
		else if ( name.contains( "auto" ) )
		{
			circleDrawable.mutate().setColorFilter( 0xffffca28, PorterDuff.Mode.MULTIPLY );
			holder.badgeView.setText( "A" );
		}
		else if ( name.contains( "manu" ) )
		{
			circleDrawable.mutate().setColorFilter( 0xffef5350, PorterDuff.Mode.MULTIPLY );
			holder.badgeView.setText( "M" );
		}
		else
		{
			circleDrawable.mutate().setColorFilter( 0xff757575, PorterDuff.Mode.MULTIPLY );
			holder.badgeView.setText( "?" );
		}

		// setBackground exists only from Jelly Bean on, so older versions use the deprecated
		// setBackgroundDrawable.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN )
		{
			holder.badgeView.setBackgroundDrawable( circleDrawable );
		}
		else
		{
			holder.badgeView.setBackground( circleDrawable );
		}

		return convertView;
	}
}
