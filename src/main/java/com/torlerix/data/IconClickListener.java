package com.torlerix.data;

import android.view.View;

class IconClickListener implements View.OnClickListener
{
  final ItemRatingView itemRating;

  IconClickListener(ItemRatingView itemRating)
  {
    this.itemRating = itemRating;
  }
  @Override
  public void onClick(View view)
  {
    itemRating.dispatchSelection(view.getId());
  }

}
