package com.torlerix.data;

import android.view.View;

class IconClickListener implements View.OnClickListener
{
  final SelectionBarView selectionBar;

  IconClickListener(SelectionBarView selectionBar)
  {
    this.selectionBar = selectionBar;
  }
  @Override
  public void onClick(View view)
  {
    selectionBar.dispatchSelection(view.getId());
  }

}
