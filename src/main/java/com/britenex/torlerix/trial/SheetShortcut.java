/*
 * Pins home-screen shortcuts. On API 26 and above it asks ShortcutManager to pin a ShortcutInfo.
 * On older versions it sends the launcher's INSTALL_SHORTCUT broadcast. Both paths use the same
 * title, the app icon and the given intent.
 */
package com.britenex.torlerix.trial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.britenex.formsxpressdemo.R;
import com.torlerix.ListEntry;

public class SheetShortcut {

	/** Pins a home screen shortcut that opens the entries of the worksheet. */
	public static void create(Activity activity, long sheetId, String title) {
		Intent shortcutIntent = new Intent(activity, ListEntry.class);
		// ACTION_MAIN is set on the explicit intent so the shortcut launches ListEntry directly.
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.putExtra("mExtraSheetId", sheetId);
		// The shortcut id comes from the sheet id, for example sheet 12 gives "sheet_12". Pinning
		// the same sheet again therefore reuses the same id.
		create(activity, shortcutIntent, "sheet_" + sheetId, title);
	}

	/** Pins a home screen shortcut that starts the intent (worksheets, task and expense lists). */
	public static void create(Activity activity, Intent shortcutIntent, String shortcutId, String title) {
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
			ShortcutInfo shortcut = new ShortcutInfo.Builder(activity, shortcutId)
				.setShortLabel(title)
				.setIcon(Icon.createWithResource(activity, R.drawable.torlerix_icon))
				.setIntent(shortcutIntent)
				.build();
			// A null callback means the app gets no notice when the user confirms the pin.
			shortcutManager.requestPinShortcut(shortcut, null);
		} else {
			// The older path uses a launcher broadcast, whose handling depends on the installed
			// launcher.
			Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(activity, R.drawable.torlerix_icon));
			activity.sendBroadcast(installIntent);
		}
	}

}
