package com.torlerix;

import android.view.View;

class ListTopOpenClick implements View.OnClickListener {
    private final ListTop listTop;

    ListTopOpenClick(ListTop _listTop)
      {listTop = _listTop;}

    public void onClick(View v)
      {listTop.handleMenuAction(0);}
  }
