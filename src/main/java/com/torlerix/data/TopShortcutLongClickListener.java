/*
 * On a long press, shows the TopShortcutBar title for this id as a short toast and returns true,
 * consuming the press so no click follows.
 */
package com.torlerix.data;

import android.view.View;
import android.widget.Toast;

class TopShortcutLongClickListener implements View.OnLongClickListener {
    final TopShortcutBar _shortcutBar;
    final int _index;

    TopShortcutLongClickListener(TopShortcutBar shortcutBar, int index){
        _shortcutBar = shortcutBar;
        _index = index;
    }
    
    public boolean onLongClick(View view){

        Toast.makeText(_shortcutBar.context, TopShortcutBar.shortcutTitles[_index], Toast.LENGTH_SHORT).show();

        return true;
    }
}
