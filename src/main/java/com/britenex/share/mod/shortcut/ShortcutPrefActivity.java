/*
 * Settings screen for a bar of shortcut buttons. A subclass supplies the icons, titles, preference
 * keys and default order in setupShortcuts. onCreate loads the saved location, name flag and order
 * from the default shared preferences. The list adapter and click listeners then change order,
 * shown and location through toggleShortcut, moveShortcut and onLocationSelected, and onPause
 * writes everything back. The stored order lists only the shown indexes, joined by "~".
 */
package com.britenex.share.mod.shortcut;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.share.ArrayIds;
import com.app.share.LayoutIds;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides UI for the settings of a shortcut bar: location, names and the order of the buttons.
 */

public abstract class ShortcutPrefActivity extends AppCompatActivity
{
	protected int[] shortcutIcons;

	protected int[] shortcutTitles;

	protected String locationKey;

	protected String nameKey;

	protected String orderKey;

	protected String defaultOrder;

	/** Shortcut indexes, the shown ones first in their order */
	List<Integer> order;

	/** Shown flag of each shortcut index */
	boolean[] shown;

	/** "L" or "R" */
	String location;

	private String[] locationKeys;

	private String[] locationLabels;

	private SharedPreferences prefs;

	private SharedPreferences.Editor prefsEditor;

	private Button locationButton;

	private CheckBox namesBox;

	ShortcutListAdapter adapter;

	Toolbar toolbar;

	public abstract void setupShortcuts();

	@Override
	protected void onCreate( Bundle b )
	{
		super.onCreate( b );

		// Must come first: loadPrefs reads the keys, the default order and shortcutIcons.length,
		// all of which setupShortcuts sets.
		setupShortcuts();

		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		prefsEditor = prefs.edit();

		locationKeys = getResources().getStringArray( ArrayIds.shr_m_shortcut_location_key );
		locationLabels = getResources().getStringArray( ArrayIds.shr_m_shortcut_location_desc );

		// Preferences load before initViews because the location button text and the adapter read
		// location, order and shown.
		loadPrefs();
		initViews();
	}

	@Override
	protected void onPause()
	{
		savePrefs();

		super.onPause();
	}

	/**
	 * Load preferences.
	 */
	public void loadPrefs()
	{
		location = prefs.getString( locationKey, "L" );

		order = new ArrayList<Integer>();
		shown = new boolean[shortcutIcons.length];

		String buttonOrder = prefs.getString( orderKey, defaultOrder );
		// With 4 shortcuts and "2~0~2~9~x", this takes 2 and 0 and marks them shown. It skips the
		// repeated 2, the out-of-range 9 and the unparsable x. The loop below then appends 1 and 3
		// as hidden, giving order [2, 0, 1, 3].
		for ( String item : buttonOrder.split( "~" ) )
		{
			try
			{
				int index = Integer.parseInt( item );
				if ( index >= 0 && index < shown.length && !shown[index] )
				{
					order.add( index );
					shown[index] = true;
				}
			}
			catch ( Exception e )
			{
			}
		}

		// Each index not yet taken is appended, so order holds every shortcut index exactly once.
		for ( int i = 0; i < shown.length; i++ )
		{
			if ( !shown[i] )
				order.add( i );
		}
	}// loadPrefs()

	/**
	 * Save preferences.
	 */
	public void savePrefs()
	{
		StringBuilder buttonOrder = new StringBuilder();
		for ( int index : order )
		{
			// Hidden shortcuts are left out of the saved string, so their places are not kept; on
			// the next load they follow the shown ones in index order.
			if ( shown[index] )
			{
				if ( buttonOrder.length() > 0 )
					buttonOrder.append( "~" );
				buttonOrder.append( index );
			}
		}

		prefsEditor.putString( locationKey, location );
		// The name flag is read from the checkbox, so initViews must have run before any save.
		prefsEditor.putBoolean( nameKey, namesBox.isChecked() );
		prefsEditor.putString( orderKey, buttonOrder.toString() );
		prefsEditor.commit();
	}// savePrefs()

	/* Initialize GUI */
	public void initViews()
	{
		setContentView( LayoutIds.mod_shrtcutbt_list );

		toolbar = (Toolbar) findViewById( ViewIds.toolbar );
		setSupportActionBar( toolbar );

		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled( false );
		ab.setHomeButtonEnabled( false );

		setTitle( "Shortcut buttons" );

		locationButton = (Button) findViewById( ViewIds.bt_loc );
		namesBox = (CheckBox) findViewById( ViewIds.cb_00 );
		ListView listView = (ListView) findViewById( ViewIds.lv_01 );

		updateLocationButton();
		namesBox.setChecked( prefs.getBoolean( nameKey, false ) );
		locationButton.setOnClickListener( new ShortcutLocationClickListener( this ) );

		adapter = new ShortcutListAdapter( this );
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new ShortcutItemClickListener( this ) );
	} // initViews()

	private void updateLocationButton()
	{
		for ( int i = 0; i < locationKeys.length; i++ )
		{
			// If the saved location matches no key, the button keeps its layout text.
			if ( locationKeys[i].equals( location ) )
				locationButton.setText( locationLabels[i] );
		}
	}

	public void showLocationDialog()
	{
		// The dialog lists the same descriptions array as locationLabels, so the tapped position
		// is an index into locationKeys as well.
		new AlertDialog.Builder( this )
				.setItems( ArrayIds.shr_m_shortcut_location_desc, new ShortcutLocationListener( this ) )
				.setNegativeButton( ShareStrings.share_close, null )
				.show();
	} // showLocationDialog()

	public void onLocationSelected( int which )
	{
		location = locationKeys[which];
		updateLocationButton();
	}

	/** Show or hide the shortcut at this list position */
	public void toggleShortcut( int position )
	{
		// position is a place in the list; index is the shortcut at that place. The shown flag
		// belongs to the shortcut and moves with it.
		int index = order.get( position );
		shown[index] = !shown[index];
		adapter.notifyDataSetChanged();
	}

	/** Move the shortcut at this list position up (-1) or down (1) */
	public void moveShortcut( int position, int offset )
	{
		int target = position + offset;
		// Moves past either end are ignored; for example, moving position 0 up gives target -1.
		if ( target < 0 || target >= order.size() )
			return;

		// remove(int) takes out the element at that position. With order [2, 0, 1], moving
		// position 0 down removes 2 to leave [0, 1], then inserts it at 1, giving [0, 2, 1].
		Integer index = order.remove( position );
		order.add( target, index );
		adapter.notifyDataSetChanged();
	}

}
