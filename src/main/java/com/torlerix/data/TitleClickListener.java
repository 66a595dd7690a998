package com.torlerix.data;

import android.view.View;

class TitleClickListener implements View.OnClickListener
{
  final SelectionBarView selectionBar;

  TitleClickListener(SelectionBarView selectionBar)
  {
    this.selectionBar = selectionBar;
  }

  @Override
  public void onClick(View view)
  {
    selectionBar.dispatchSelection(view.getId());
  }
}
