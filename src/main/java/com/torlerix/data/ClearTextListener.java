/*
 * Click handler that empties the search bar's text through setSearchText, and skips the call when
 * the text is already empty.
 */
package com.torlerix.data;

import android.view.View;

class ClearTextListener implements View.OnClickListener
{
  final SearchBarView searchBar;

  ClearTextListener(SearchBarView searchBar)
  {
    this.searchBar = searchBar;
  }
  @Override
  public void onClick(View view)
  {
    if(searchBar.searchEdit.getText().toString().length() > 0)
    {
      //clear search text
      searchBar.setSearchText("");
    }
  }

}
