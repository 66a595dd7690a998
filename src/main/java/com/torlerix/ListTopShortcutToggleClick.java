/*
 * Click handler that toggles listTop's shortcut area and then rebuilds its buttons.
 */
package com.torlerix;

import android.view.View;

class ListTopShortcutToggleClick implements View.OnClickListener {
    private final ListTop listTop;

    ListTopShortcutToggleClick(ListTop _listTop)
      {listTop = _listTop;}

    /**
     * Buttons are rebuilt after the toggle so they reflect the new area state.
     */
    public void onClick(View v)
      {listTop.shortcutLoader.toggleArea(); listTop.shortcutLoader.rebuildButtons();}
  }
