/*
 * Positive-button handler of the delete confirmation: it fully deletes listTop.currentSheet,
 * requeries the list cursor and refreshes the empty-list view.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListTopDeleteConfirm implements DialogInterface.OnClickListener {
    private final ListTop listTop;

    ListTopDeleteConfirm(ListTop _listTop)
      {listTop = _listTop;}

    public void onClick(DialogInterface dialog, int which)
      {
       listTop.sheetRepository.deleteSheetFully(listTop.currentSheet.sheetId);
       // The requery comes before updateEmptyView so the empty check sees the list without the
       // deleted sheet.
       listTop.requeryCursor();
       listTop.updateEmptyView();
      }
  }
