package com.torlerix;

import android.view.View;

class ListTopRefreshClick implements View.OnClickListener {
    private final ListTop listTop;

    ListTopRefreshClick(ListTop _listTop)
      {listTop = _listTop;}

    public void onClick(View v)
      {listTop.shortcutLoader.toggleArea(); listTop.shortcutLoader.rebuildButtons();}
  }
