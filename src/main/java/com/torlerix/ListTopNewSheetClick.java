/*
 * Click handler for the new-sheet button; it runs the same path as listTop.handleMenuAction with
 * action 0.
 */
package com.torlerix;

import android.view.View;

class ListTopNewSheetClick implements View.OnClickListener {
    private final ListTop listTop;

    ListTopNewSheetClick(ListTop _listTop)
      {listTop = _listTop;}

    public void onClick(View v)
      {listTop.handleMenuAction(0);}
  }
