/*
 * On a long press, shows the shortcut's title string as a short toast and returns true, consuming
 * the press so no click follows.
 */
package com.torlerix.data;

import android.view.View;
import android.widget.Toast;

class ShortcutLongClickListener implements View.OnLongClickListener {
    final ShortcutBar _shortcutBar;
    final int _index;

    ShortcutLongClickListener(ShortcutBar shortcutBar, int index){
        _shortcutBar = shortcutBar;
        _index = index;
    }
    
    public boolean onLongClick(View view){

        Toast.makeText(_shortcutBar.context, ShortcutBar.shortcutTitles[_index], Toast.LENGTH_SHORT).show();

        return true;
    }
}
