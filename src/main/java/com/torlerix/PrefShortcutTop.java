/*
 * Configures the shared shortcut preference screen for TopShortcutBar: its icons and titles,
 * preference keys ending in 1, and a tilde-separated default order.
 */
package com.torlerix;

import com.torlerix.data.TopShortcutBar;
import com.britenex.share.mod.shortcut.ShortcutPrefActivity;

public class PrefShortcutTop extends ShortcutPrefActivity {
	@Override
	public void setupShortcuts() {
		shortcutIcons = TopShortcutBar.shortcutIcons;
		shortcutTitles = TopShortcutBar.shortcutTitles;
		
		locationKey = "showhide_shortcut_loca1";
		nameKey = "showhide_shortcut_name1";
		orderKey = "showhide_shortcut_order1";
		
		defaultOrder = "0~4~1~2~3";
	}
}
