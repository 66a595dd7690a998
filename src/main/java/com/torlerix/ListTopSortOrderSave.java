/*
 * Saves the chosen list sort order: it stores the order on listTop, persists it under
 * "sort_order_listtop" and reloads the list.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListTopSortOrderSave implements DialogInterface.OnClickListener {
    private final ListTop listTop;

    ListTopSortOrderSave(ListTop _listTop)
      {listTop = _listTop;}

    public void onClick(DialogInterface dialog, int which)
      {
       // The index of the picked dialog choice is the sort order value.
       listTop.sortOrder = which;
       listTop.prefsEditor.putInt("sort_order_listtop", which);
       listTop.prefsEditor.commit();
       // The list is refreshed before updateEmptyView, so the empty check sees the reordered list.
       listTop.refreshList();
       listTop.updateEmptyView();
      }
  }
