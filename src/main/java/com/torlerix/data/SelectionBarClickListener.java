/*
 * Forwards each click on a selection bar view to SelectionBarView.dispatchSelection with the
 * clicked view's id.
 */
package com.torlerix.data;

import android.view.View;

class SelectionBarClickListener implements View.OnClickListener
{
  final SelectionBarView selectionBar;

  SelectionBarClickListener(SelectionBarView selectionBar)
  {
    this.selectionBar = selectionBar;
  }
  @Override
  public void onClick(View view)
  {
    selectionBar.dispatchSelection(view.getId());
  }

}
