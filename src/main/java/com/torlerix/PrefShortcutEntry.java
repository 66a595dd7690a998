/*
 * Configures the shared shortcut preference screen for ShortcutBar: its icons and titles,
 * preference keys ending in 2, and a tilde-separated default order.
 */
package com.torlerix;

import com.torlerix.data.ShortcutBar;
import com.britenex.share.mod.shortcut.ShortcutPrefActivity;

public class PrefShortcutEntry extends ShortcutPrefActivity {
	@Override
	public void setupShortcuts() {
		shortcutIcons = ShortcutBar.shortcutIcons;
		shortcutTitles = ShortcutBar.shortcutTitles;
		
		locationKey = "showhide_shortcut_loca2";
		nameKey = "showhide_shortcut_name2";
		orderKey = "showhide_shortcut_order2";
		
		defaultOrder = "0~1~2~3~4~5~10~9";
	}
}
