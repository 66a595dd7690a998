package com.torlerix.data;

import android.view.View;

class TitleClickListener implements View.OnClickListener
{
  final ItemRatingView itemRating;

  TitleClickListener(ItemRatingView itemRating)
  {
    this.itemRating = itemRating;
  }

  @Override
  public void onClick(View view)
  {
    itemRating.dispatchSelection(view.getId());
  }
}
